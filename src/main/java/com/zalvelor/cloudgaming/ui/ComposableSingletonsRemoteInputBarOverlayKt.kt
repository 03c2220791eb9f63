/*
 * Holds the remote input bar's fixed Chinese text labels as stateless composable lambdas in one
 * object, so each label is a single shared instance.
 */
package com.zalvelor.cloudgaming.ui

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable

// Shared composable lambdas used by RemoteInputBarOverlay.
object ComposableSingletonsRemoteInputBarOverlayKt {

    /**
     * The RowScope receiver matches content slots that take a row scope, such as a Material3
     * Button's content.
     */
    internal val `lambda$_1432088076`: @Composable RowScope.() -> Unit = {
        Text("输入")
    }

    internal val `lambda$_42527893`: @Composable RowScope.() -> Unit = {
        Text("删除")
    }

    internal val `lambda$_1738551252`: @Composable RowScope.() -> Unit = {
        Text("回车")
    }

    internal val `lambda$860392685`: @Composable RowScope.() -> Unit = {
        Text("关闭")
    }

    /**
     * This one has no RowScope receiver, which suits a plain slot such as a text field
     * placeholder.
     */
    internal val `lambda$_350370960`: @Composable () -> Unit = {
        Text("请输入")
    }
}
