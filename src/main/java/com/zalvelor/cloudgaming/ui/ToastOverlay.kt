/*
 * Shows the current toast from ToastManager as a text banner near the top of the screen, drawn
 * inside a dialog window so it sits above other content. ToastOverlay reads the shared
 * ToastManager.state, restarts the dialog and its timer whenever the toast id changes, and calls
 * ToastManager.dismiss() once the toast's duration has passed. The dialog window is made
 * transparent and set to ignore touches and focus, so input still reaches the screen below.
 * StrokeText gives the message an outline by stacking offset copies of the text behind it.
 */
package com.zalvelor.cloudgaming.ui

import android.graphics.drawable.ColorDrawable
import android.view.View
import android.view.WindowManager
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.widthIn
import androidx.compose.foundation.layout.wrapContentSize
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.key
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalInspectionMode
import androidx.compose.ui.platform.LocalView
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.times
import androidx.compose.ui.viewinterop.AndroidView
import androidx.compose.ui.window.DialogWindowProvider
import androidx.core.content.ContextCompat
import com.zalvelor.cloudgaming.R
import com.zalvelor.cloudgaming.ui.utils.NonDismissibleDialog
import com.zalvelor.cloudgaming.ui.utils.OppoA58LandscapePreview
import com.zalvelor.cloudgaming.ui.utils.PreviewWithoutStatusBar
import com.zalvelor.cloudgaming.utils.designPxToDp
import kotlinx.coroutines.delay

private const val ToastDuration = 3000L

@Composable
fun ToastOverlay() {
    // Reading the state through a delegate makes this composable recompose when ToastManager's
    // state changes; while it is null, nothing is shown.
    val state by ToastManager.state
    val isPreview = LocalInspectionMode.current
    state?.let { data ->
        key(data.id) {
            NonDismissibleDialog {
                val isError = data.isError
                val textColor = if (isError) Color(0xFFE7003A) else Color(0xFFD6FF67)
                val view = LocalView.current

                // Make the dialog window transparent, non-touchable and non-focusable
                DisposableEffect(Unit) {
                    // If the view's parent is not a DialogWindowProvider, the cast gives null and
                    // none of the window changes are applied.
                    val dialogWindow = (view.parent as? DialogWindowProvider)?.window
                    dialogWindow?.let { window ->
                        // Remove the dim behind the dialog
                        window.clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND)
                        // Set background to transparent to remove default black background
                        window.setBackgroundDrawable(ColorDrawable(android.graphics.Color.TRANSPARENT))
                        // Let touches pass through to the content below
                        window.addFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE)
                        // Don't take input focus
                        window.addFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE)
                    }
                    // Nothing is undone here because the flags only change this dialog's own
                    // window.
                    onDispose { }
                }

                // Full screen Box with top alignment to position Toast
                Box(
                    modifier = Modifier
                        .fillMaxSize()
                        .padding(top = designPxToDp(56)),
                    contentAlignment = Alignment.TopCenter
                ) {
                    // The minimum width keeps short messages from producing a narrow banner, while
                    // longer text can still widen it.
                    Box(
                        modifier = Modifier
                            .wrapContentSize()
                            .widthIn(min = designPxToDp(500)),
                        contentAlignment = Alignment.Center,
                    ) {
                        // matchParentSize lets the drawable background take the Box's size, which
                        // the Row and the minimum width decide, without changing that size itself.
                        AndroidView(
                            factory = { context ->
                                View(context).apply {
                                    background = ContextCompat.getDrawable(context, R.drawable.toast_background)
                                }
                            },
                            modifier = Modifier.matchParentSize()
                        )
                        Row(
                            modifier = Modifier
                                .height(designPxToDp(66))
                                .padding(horizontal = designPxToDp(98)),
                            horizontalArrangement = Arrangement.spacedBy(12.dp),
                            verticalAlignment = Alignment.CenterVertically
                        ) {
                            // The warning icon appears only for error toasts; Color.Unspecified
                            // keeps the drawable's own colors instead of tinting it.
                            if (isError) {
                                Icon(
                                    painter = painterResource(R.drawable.common_warning),
                                    contentDescription = null,
                                    modifier = Modifier.size(designPxToDp(42)),
                                    tint = Color.Unspecified
                                )
                            }

                            StrokeText(
                                text = data.message,
                                style = MaterialTheme.typography.bodyMedium,
                                color = textColor,
                                strokeColor = Color.Black,
                            )

                        }
                    }
                }
            }

            if (!isPreview) {
                // When a newer toast changes the id, this effect is cancelled, so the older
                // toast's timer cannot call dismiss while the newer toast is showing. In
                // inspection mode no timer runs, so the preview stays still.
                LaunchedEffect(data.id) {
                    delay(data.durationMillis)
                    ToastManager.dismiss()
                }
            }
        }
    }
}

// Draws the text eight times around the original position to fake an outline
@Composable
private fun StrokeText(
    text: String,
    modifier: Modifier = Modifier,
    style: TextStyle,
    color: Color,
    strokeColor: Color,
    stroke: Dp = 1.dp
) {
    // TopStart gives every copy the same origin, so each outline copy moves only by its own
    // offset.
    Box(modifier = modifier, contentAlignment = Alignment.TopStart) {
        // With the default stroke of 1.dp, the offset (-1, 1) places a copy 1dp to the left and
        // 1dp down; the eight offsets cover every side and corner.
        val strokeOffsets = listOf(
            Offset(-1f, 0f), Offset(1f, 0f),
            Offset(0f, -1f), Offset(0f, 1f),
            Offset(-1f, -1f), Offset(-1f, 1f),
            Offset(1f, -1f), Offset(1f, 1f),
        )
        strokeOffsets.forEach { o ->
            Text(
                text = text,
                modifier = Modifier.offset(x = o.x * stroke, y = o.y * stroke),
                color = strokeColor,
                style = style,
            )
        }
        // The colored text is drawn last, so it sits on top of the eight black copies.
        Text(
            text = text,
            color = color,
            style = style,
        )
    }
}

@OppoA58LandscapePreview
@Composable
private fun Preview() {
    val isPreview = LocalInspectionMode.current
    PreviewWithoutStatusBar {
        // The error toast is set first so the static preview has something to show.
        ToastManager.showError("你坏========================你坏")
        ToastOverlay()
        if (!isPreview) {
            LaunchedEffect(Unit) {
                delay(3500)
                // Outside inspection mode, this loops forever, switching between a normal and an
                // error toast every 3500 ms. The loop stops when the effect leaves the
                // composition.
                while (true) {
                    ToastManager.show("你好")
                    delay(3500)
                    ToastManager.showError("你坏========================你坏")
                    delay(3500)
                }
            }
        }
    }
}
