package com.zalvelor.cloudgaming.ui

import androidx.compose.runtime.Composable
import com.zalvelor.cloudgaming.ui.common.CommonDialog
import com.zalvelor.cloudgaming.ui.theme.CloudGamingTheme
import com.zalvelor.cloudgaming.ui.utils.OppoA58LandscapePreview

@Composable
fun AntiAddictionReminderDialog(
    onDismiss: () -> Unit = {},
) {
    // Content is empty. The 关闭 button calls onDismiss, which by default does nothing.
    CommonDialog(
        width = 1092,
        height = 586,
        content = {},
        confirmLabel = "关闭",
        onConfirm = onDismiss,
    )
}

@OppoA58LandscapePreview
@Composable
fun AntiAddictionReminderDialogPreview() {
    CloudGamingTheme {
        AntiAddictionReminderDialog()
    }
}
