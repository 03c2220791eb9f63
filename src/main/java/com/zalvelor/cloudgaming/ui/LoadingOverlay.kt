/*
 * Shows a blocking loading screen driven by LoadingManager.state: when the state is visible, a
 * non-dismissible dialog fills the screen with a 40% black scrim, a white progress spinner and, if
 * the state has one, a message below it.
 */
package com.zalvelor.cloudgaming.ui

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp
import com.zalvelor.cloudgaming.ui.theme.LabelWhite
import com.zalvelor.cloudgaming.ui.utils.NonDismissibleDialog

/**
 * 全局加载浮层：LoadingManager 显示时，半透明遮罩挡住下层点击，居中显示进度圈和可选文字。
 */
@Composable
fun LoadingOverlay() {
    // Reading through `by` unwraps the Compose State, so this composable recomposes whenever
    // LoadingManager replaces its state.
    val state by LoadingManager.state
    // Returning before the dialog is composed removes the overlay entirely while hidden, instead
    // of keeping an invisible dialog.
    if (!state.visible) return
    NonDismissibleDialog {
        Column(
            modifier = Modifier.fillMaxSize().background(Color.Black.copy(alpha = 0.4f)),
            verticalArrangement = Arrangement.spacedBy(12.dp, Alignment.CenterVertically),
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            CircularProgressIndicator(color = LabelWhite)
            // With a null message only the spinner is shown, and spacedBy with CenterVertically
            // still centres that single child.
            state.message?.let {
                Text(it, color = LabelWhite, style = MaterialTheme.typography.labelMedium)
            }
        }
    }
}
