package com.miberex.virtual_control.utils

import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.util.Base64

object BitmapUtil {
    /**
     * Decodes a drawable resource; an id that names no image gives null.
     */
    fun decodeBitmap(context: Context, resId: Int): Bitmap? =
        if (resId <= 0) null else try {
            BitmapFactory.decodeResource(context.resources, resId)
        } catch (e: Exception) {
            null
        }

    /**
     * Decodes a base64 image, with or without a "data:...;base64," prefix; empty or bad input gives
     * null.
     */
    fun stringToBitmap(data: String?): Bitmap? {
        if (data.isNullOrEmpty()) return null
        return try {
            val bytes = Base64.decode(data.substringAfter("base64,"), Base64.DEFAULT)
            BitmapFactory.decodeByteArray(bytes, 0, bytes.size)
        } catch (e: Exception) {
            null
        }
    }
}
