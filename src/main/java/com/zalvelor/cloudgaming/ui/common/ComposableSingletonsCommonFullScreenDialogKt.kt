package com.zalvelor.cloudgaming.ui.common

import androidx.compose.runtime.Composable

/**
 * Singleton lambdas to be used as composable function arguments or other types of function
 * parameters in order to cache the function instance and avoid unnecessary recompositions due to
 * changes in the function signature.
 * `NonRestartableComposable` functions cannot use this cache because they do not have a
 * restart scope. If you use one of those functions and want to use a similar cache, create your
 * own singleton class and apply the same technique as this.
 */
internal object ComposableSingletonsCommonFullScreenDialogKt {
    /**
     * Emits nothing; kept as one instance so passing it never forces recomposition.
     */
    internal val `lambda$_1568062759`: @Composable () -> Unit = {
    }

    /**
     * The title is passed by position; the confirm handler is remembered, so the same no-op
     * instance survives recomposition and a click does nothing.
     */
    internal val `lambda$407056274`: @Composable () -> Unit = {
        com.zalvelor.cloudgaming.ui.common.CommonFullScreenDialog(
            "检测到新版本",
            onDismiss = androidx.compose.runtime.remember {
                {
                }
            })
    }
}
