/*
 * Draws a modal panel inside NonDismissibleDialog, either at a fixed size given in design pixels
 * or filling the screen. The panel stacks layers in one Box: a white background, a thin top bar, a
 * column holding an optional title bar above the caller's content, a logo pinned to the top
 * center, and a button row pinned near the bottom. Nullable labels and callbacks decide which
 * parts appear, and all sizes pass through designPxToDp. Two previews show a bare dialog and a
 * full-screen dialog with a title and both buttons.
 */
package com.zalvelor.cloudgaming.ui.common

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp
import com.zalvelor.cloudgaming.R
import com.zalvelor.cloudgaming.ui.theme.CloudGamingTheme
import com.zalvelor.cloudgaming.ui.theme.backgroundWhite
import com.zalvelor.cloudgaming.ui.theme.buttonGray
import com.zalvelor.cloudgaming.ui.theme.buttonRed
import com.zalvelor.cloudgaming.ui.theme.labelWhite
import com.zalvelor.cloudgaming.ui.theme.titleGray
import com.zalvelor.cloudgaming.ui.theme.topBarDarkGray
import com.zalvelor.cloudgaming.ui.theme.topBarGray
import com.zalvelor.cloudgaming.ui.utils.NonDismissibleDialog
import com.zalvelor.cloudgaming.ui.utils.OppoA58LandscapePreview
import com.zalvelor.cloudgaming.utils.designPxToDp

/**
 * Each optional part is switched on by passing a non-null label or callback. onDismiss is used
 * twice: by the close icon, which appears only when a title is set, and by the dismiss button's
 * click. onConfirm defaults to a no-op, so a shown confirm button still responds to clicks but
 * does nothing.
 */
@Composable
fun CommonDialog(
    width: Int,
    height: Int,
    fullScreen: Boolean = false,
    title: String? = null,
    content: @Composable () -> Unit = {

    },
    confirmLabel: String? = null,
    confirmBtnWidth: Int = 310,
    onConfirm: () -> Unit = {

    },
    dismissLabel: String? = null,   // leftBtn
    dismissBtnWidth: Int = 310,
    onDismiss: (() -> Unit)? = null,
    onBack: (() -> Unit)? = null,   // left Top
) {
    // No visibility state is kept here, so closing only happens when the caller stops composing
    // this dialog from one of its callbacks.
    NonDismissibleDialog {
        // Children of this Box are drawn in order, so the logo and the button row come after the
        // Column and overlay it. width and height are only read when fullScreen is false.
        Box(
            modifier = if (fullScreen) Modifier.fillMaxSize()
            else Modifier.size(
                designPxToDp(width),
                designPxToDp(height)
            )
        ) {
            // bg
            Box(
                modifier = Modifier
                    .fillMaxSize()
                    .background(backgroundWhite)
            )
            // topBar bg
            Box(
                modifier = Modifier
                    .fillMaxWidth()
                    .height(designPxToDp(12))
                    .background(if (title != null) topBarDarkGray else topBarGray)

            )
            // The top padding keeps content clear of the fixed top layers. With no title it is 24,
            // the logo's height. With a title it is 12, the top bar's height, and the 85-high
            // title bar starts just below it. When either button is shown, the bottom padding is
            // 110: the row is 60 high and lifted 41, so it covers 41 to 101 from the bottom,
            // leaving a 9 gap above it.
            Column(
                modifier = Modifier
                    .fillMaxSize()
                    .padding(
                        top = if (title == null) designPxToDp(24) else designPxToDp(12),
                        bottom = if (confirmLabel != null || dismissLabel != null) designPxToDp(110) else 0.dp
                    )
            ) {
                // Without a title the back and close icons are not drawn, even if onBack or
                // onDismiss is given.
                if (title != null) {
                    Box(
                        modifier = Modifier
                            .fillMaxWidth()
                            .height(designPxToDp(85))
                            .background(titleGray)
                    ) {
                        // 1. left Btn
                        onBack?.let {
                            // The offset is applied after size, so it moves the 60-square icon
                            // inward by 40 in full-screen mode and by 20 otherwise, without
                            // changing its size.
                            IconButton(
                                onClick = onBack,
                                modifier = Modifier
                                    .align(Alignment.CenterStart)
                                    .size(designPxToDp(60))
                                    .offset(
                                        x = designPxToDp(
                                            if (fullScreen) 40 else 20
                                        )
                                    )
                            ) {
                                Image(
                                    painter = painterResource(R.drawable.common_dialog_back),
                                    contentDescription = null,
                                    modifier = Modifier.fillMaxSize(),
                                    contentScale = ContentScale.Crop
                                )
                            }
                        }
                        // 2. right close
                        onDismiss?.let {
                            // A negative x offset moves the icon left, away from the right edge,
                            // matching the back icon's inset on the other side.
                            IconButton(
                                onClick = onDismiss,
                                modifier = Modifier
                                    .align(Alignment.CenterEnd)
                                    .size(designPxToDp(60))
                                    .offset(
                                        x = designPxToDp(
                                            if (fullScreen) -40 else -20
                                        )

                                    )
                            ) {
                                Image(
                                    painter = painterResource(R.drawable.common_dialog_close),
                                    contentDescription = null,
                                    modifier = Modifier.fillMaxSize(),
                                    contentScale = ContentScale.Crop
                                )
                            }
                        }
                        // 3. title
                        Text(
                            modifier = Modifier.align(Alignment.Center),
                            text = title,
                            color = labelWhite,
                            style = MaterialTheme.typography.titleMedium
                        )
                    }
                }
                // center content
                Box(modifier = Modifier.fillMaxSize()) {
                    // The content gets the whole remaining area between the title bar or top
                    // padding and the bottom padding, so the caller must align its own children.
                    content()
                }


            }
            // top logo
            Image(
                painter = painterResource(R.drawable.common_dialog_logo),
                contentDescription = null,
                modifier = Modifier
                    .size(designPxToDp(254),designPxToDp(24))
                    .align(Alignment.TopCenter),
                contentScale = ContentScale.Crop
            )
            // bottom btn
            Row(
                modifier = Modifier
                    .fillMaxWidth()
                    .height(designPxToDp(60))
                    .align(Alignment.BottomCenter)
                    .offset(y = -designPxToDp(41)),
                horizontalArrangement = Arrangement.SpaceEvenly,
                verticalAlignment = Alignment.Top
            ) {
                // The gray button is drawn whenever dismissLabel is set. It is only clickable when
                // onDismiss is non-null; otherwise it is a plain label. SpaceEvenly centers a
                // single button and spaces two apart evenly.
                dismissLabel?.let {
                    Box(
                        modifier = Modifier
                            .fillMaxHeight()
                            .width(designPxToDp(dismissBtnWidth))
                            .background(buttonGray, MaterialTheme.shapes.extraSmall)
                            .then(onDismiss?.let { Modifier.clickable(onClick = it) }
                                ?: Modifier),
                        contentAlignment = Alignment.Center
                    ) {
                        Text(
                            text = dismissLabel,
                            color = labelWhite,
                            style = MaterialTheme.typography.labelMedium
                        )
                    }
                }
                // Unlike the dismiss button, this one always has a click handler, because
                // onConfirm is never null.
                confirmLabel?.let {
                    Box(
                        modifier = Modifier
                            .fillMaxHeight()
                            .width(designPxToDp(confirmBtnWidth))
                            .background(buttonRed, MaterialTheme.shapes.extraSmall)
                            .clickable(onClick = onConfirm),
                        contentAlignment = Alignment.Center
                    ) {
                        Text(
                            text = confirmLabel,
                            color = labelWhite,
                            style = MaterialTheme.typography.labelMedium
                        )
                    }
                }

            }


        }
    }

}

/**
 * No title and no labels are given, so the top padding is 24 and the bottom padding 0. The
 * onDismiss passed here has no visible effect, because there is neither a close icon nor a dismiss
 * button.
 */
@OppoA58LandscapePreview
@Composable
private fun CommonDialogPreview() {
    CloudGamingTheme {
        CommonDialog(
            width = 960,
            height = 610,
            content = {
                Text(
                    "弹窗内容弹窗内容弹窗内容弹窗内容弹窗内容弹窗内容弹窗内容",
                    modifier = Modifier
                        .padding(designPxToDp(24)),
                    color = Color.Gray,
                    style = MaterialTheme.typography.titleSmall
                )
            },
            onDismiss = {}
        )
    }
}

@OppoA58LandscapePreview
@Composable
private fun CommonDialogPreviewWithTitle() {
    CloudGamingTheme {
        // fullScreen is true, so the 950 by 610 size is ignored and the panel fills the screen.
        // The title enables the back and close icons, and both labels reserve the bottom 110 for
        // two 460-wide buttons.
        CommonDialog(
            width = 950,
            height = 610,
            title = "排队中",
            fullScreen = true,
            content = {
                Column(
                    modifier = Modifier.fillMaxSize(),
                    verticalArrangement = Arrangement.Center,
                    horizontalAlignment = Alignment.CenterHorizontally
                ) {
                    Text(
                        "您前面还有",
                        color = Color.Gray,
                        style = MaterialTheme.typography.titleSmall
                    )
                    // This spacer separates the queue text from the number below it. Content
                    // spacing is up to the caller, because the dialog only supplies a full-size
                    // Box.
                    Spacer(Modifier.height(designPxToDp(30)))
                    Text(
                        "5",
                        color = buttonRed,
                        style = MaterialTheme.typography.headlineLarge
                    )
                }
            },
            onDismiss = {},
            onBack = {},
            dismissLabel = "取消",
            confirmLabel = "进入游戏",
            confirmBtnWidth = 460,
            dismissBtnWidth = 460
        )
    }
}
