/*
 * Turns a Base64 PNG string, with or without its data-URI prefix, into a Compose ImageBitmap.
 */
package com.zalvelor.cloudgaming.utils

import android.graphics.BitmapFactory
import android.util.Base64
import androidx.compose.ui.graphics.ImageBitmap
import androidx.compose.ui.graphics.asImageBitmap

fun decodeBase64ToImageBitmap(base64: String): ImageBitmap? {
    // Only this exact PNG prefix is stripped. Any other prefix reaches the decoder unchanged.
    val cleanBase64 = base64.removePrefix("data:image/png;base64,")
    val byteArray = Base64.decode(cleanBase64, Base64.DEFAULT)
    // decodeByteArray returns null for bytes that are not an image, so the function returns null.
    val bitmap = BitmapFactory.decodeByteArray(byteArray, 0, byteArray.size)
    return bitmap?.asImageBitmap()
}
