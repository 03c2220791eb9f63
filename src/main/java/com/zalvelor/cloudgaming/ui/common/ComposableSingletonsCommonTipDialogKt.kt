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
internal object ComposableSingletonsCommonTipDialogKt {
    /**
     * Exit-game confirmation; both handlers are remembered no-ops, so either button keeps its
     * callback identity across recompositions and triggers no action here.
     */
    internal val `lambda$_2089326122`: @Composable () -> Unit = {
        com.zalvelor.cloudgaming.ui.common.CommonTipDialog(
            content = "是否确定退出游戏",
            confirmLabel = "确定",
            onConfirm = androidx.compose.runtime.remember {
                {
                }
            },
            dismissLabel = "取消",
            onDismiss = androidx.compose.runtime.remember {
                {
                }
            })
    }
}
