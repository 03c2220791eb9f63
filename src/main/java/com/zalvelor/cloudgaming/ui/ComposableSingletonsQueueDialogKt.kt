/*
 * Holds two identical previews of QueueDialog, each passing an empty dismiss callback, so
 * dismissing the dialog does nothing.
 */
package com.zalvelor.cloudgaming.ui

import androidx.compose.runtime.Composable

/**
 * 与 [QueueDialog] 相关的配对 Composable 预览封装。
 */
internal object ComposableSingletonsQueueDialogKt {
    val lambda195141621: @Composable () -> Unit = {
        QueueDialog(onDismiss = {})
    }

    val lambda2066508777: @Composable () -> Unit = {
        QueueDialog(onDismiss = {})
    }
}
