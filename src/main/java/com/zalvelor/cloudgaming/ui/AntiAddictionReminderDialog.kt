/*
 * Shows the anti-addiction notice through CommonDialog: a centred Chinese message saying minors
 * may not play in the current time slot, and a single close button that calls onDismiss.
 */
package com.zalvelor.cloudgaming.ui

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import com.zalvelor.cloudgaming.ui.common.CommonDialog
import com.zalvelor.cloudgaming.ui.theme.CloudGamingTheme
import com.zalvelor.cloudgaming.ui.utils.OppoA58LandscapePreview

@Composable
fun AntiAddictionReminderDialog(
    onDismiss: () -> Unit = {},
) {
    // The size is passed as plain integers; how they are applied is decided inside CommonDialog.
    CommonDialog(
        width = 1092,
        height = 586,
        content = {
            Box(modifier = Modifier.fillMaxSize(), contentAlignment = Alignment.Center) {
                Text(
                    text = "根据未成年人防沉迷规定，当前时段无法进行游戏，请在允许的游戏时段内再来。",
                    modifier = Modifier.padding(5.dp),
                    style = MaterialTheme.typography.bodyMedium
                )
            }
        },
        confirmLabel = "关闭",
        onConfirm = onDismiss,
    )
}

@OppoA58LandscapePreview
@Composable
fun AntiAddictionReminderDialogPreview() {
    // The preview wraps the dialog in the app theme and keeps the default empty onDismiss, so its
    // close button does nothing.
    CloudGamingTheme {
        AntiAddictionReminderDialog()
    }
}
