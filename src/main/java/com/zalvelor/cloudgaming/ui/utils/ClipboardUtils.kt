/*
 * Copies a string to the Compose clipboard as plain text; being suspend, it needs a coroutine.
 */
package com.zalvelor.cloudgaming.ui.utils

import android.content.ClipData
import androidx.compose.ui.platform.ClipEntry
import androidx.compose.ui.platform.Clipboard

suspend fun copyToClipboard(string: String, clipboard: Clipboard) {
    val data = ClipData.newPlainText("plain text", string)
    clipboard.setClipEntry(ClipEntry(data))
}
