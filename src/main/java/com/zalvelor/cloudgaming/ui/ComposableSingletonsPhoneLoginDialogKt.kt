/*
 * Shows PhoneLoginDialog called with no arguments, for previewing it.
 */
package com.zalvelor.cloudgaming.ui

import androidx.compose.runtime.Composable

/**
 * 与 [PhoneLoginDialog] 配套的预览封装。
 */
internal object ComposableSingletonsPhoneLoginDialogKt {
    val lambda160313421: @Composable () -> Unit = {
        PhoneLoginDialog()
    }
}
