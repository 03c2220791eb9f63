package com.zalvelor.cloudgaming.ui.common

import androidx.compose.runtime.Composable
import com.zalvelor.cloudgaming.R

/**
 * Singleton lambdas to be used as composable function arguments or other types of function
 * parameters in order to cache the function instance and avoid unnecessary recompositions due to
 * changes in the function signature.
 * `NonRestartableComposable` functions cannot use this cache because they do not have a
 * restart scope. If you use one of those functions and want to use a similar cache, create your
 * own singleton class and apply the same technique as this.
 */
internal object ComposableSingletonsCommonDialogKt {
    // Back button icon
    internal val `lambda$235804031`: @Composable () -> Unit = {
        androidx.compose.material3.Icon(
            painter = androidx.compose.ui.res.painterResource(R.drawable.common_dialog_back), contentDescription = null, tint = androidx.compose.ui.graphics.Color.Unspecified)
    }

    // Close button icon
    internal val `lambda$609230888`: @Composable () -> Unit = {
        androidx.compose.material3.Icon(
            painter = androidx.compose.ui.res.painterResource(R.drawable.common_dialog_close), contentDescription = null, tint = androidx.compose.ui.graphics.Color.Unspecified)
    }

    /**
     * Agree/reject prompt at 1092 by 600; every argument not passed here takes CommonDialog's
     * default.
     */
    internal val `lambda$_1277921120`: @Composable () -> Unit = {
        com.zalvelor.cloudgaming.ui.common.CommonDialog(
            width = 1092,
            height = 600,
            confirmLabel = "同意",
            dismissLabel = "拒绝")
    }

    /**
     * New-version prompt at 1280 by 779; both buttons are set to 380 so they render at equal
     * width.
     */
    internal val `lambda$_530522076`: @Composable () -> Unit = {
        com.zalvelor.cloudgaming.ui.common.CommonDialog(
            width = 1280,
            height = 779,
            title = "检测到新版本",
            confirmBtnWidth = 380,
            dismissBtnWidth = 380)
    }

    /**
     * Emits nothing; one shared instance keeps an empty content slot from looking like a new
     * lambda on each recomposition.
     */
    internal val `lambda$_1717752159`: @Composable () -> Unit = {
    }
}
