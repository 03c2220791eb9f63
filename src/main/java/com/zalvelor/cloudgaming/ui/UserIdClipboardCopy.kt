/*
 * Copies a numeric user id as decimal text through the shared copyToClipboard helper.
 */
package com.zalvelor.cloudgaming.ui

import androidx.compose.ui.platform.Clipboard

import com.zalvelor.cloudgaming.ui.utils.copyToClipboard

suspend fun copyUserIdToClipboard(userId: Long, clipboard: Clipboard) {
    copyToClipboard(userId.toString(), clipboard)
}
