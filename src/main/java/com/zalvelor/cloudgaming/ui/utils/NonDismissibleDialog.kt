/*
 * Shows content in a dialog that ignores back presses and outside taps; the caller removes it by
 * no longer composing it.
 */
package com.zalvelor.cloudgaming.ui.utils

import androidx.compose.runtime.Composable
import androidx.compose.ui.window.Dialog
import androidx.compose.ui.window.DialogProperties

@Composable
fun NonDismissibleDialog(
    content: @Composable () -> Unit
) {
    Dialog(
        onDismissRequest = {},
        properties = DialogProperties(
            dismissOnBackPress = false,
            dismissOnClickOutside = false,
            usePlatformDefaultWidth = false
        ),
        content = content
    )
}
