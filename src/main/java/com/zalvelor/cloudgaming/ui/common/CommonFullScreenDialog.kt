package com.zalvelor.cloudgaming.ui.common

import androidx.compose.runtime.Composable
import com.zalvelor.cloudgaming.ui.theme.CloudGamingTheme
import com.zalvelor.cloudgaming.ui.utils.OppoA58LandscapePreview

/**
 * @description：通用全屏弹窗
 */
@Composable
fun CommonFullScreenDialog(
    title: String,
    content: @Composable () -> Unit = {},
    onDismiss: () -> Unit = {},
    onBack: (() -> Unit)? = null
) {
    // Full screen is requested through fullScreen = true, with width and height set to 1
    // alongside it. No confirm or dismiss labels are passed.
    CommonDialog(
        width = 1,
        height = 1,
        fullScreen = true,
        title = title,
        content = content,
        onDismiss = onDismiss,
        onBack = onBack
    )
}

@OppoA58LandscapePreview
@Composable
private fun Preview() {

    CloudGamingTheme {
    }
}
