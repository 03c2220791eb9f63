/*
 * Draws the in-game settings panel on top of a dim scrim. The caller controls it through
 * `visible`, and the panel slides in and out from the left edge. Account time and config buttons
 * are collected from SingletonData flows while the panel is composed. A local confirmExit flag
 * shows a confirmation dialog before exiting. Both the purchase action and the confirmed exit call
 * onDismiss first, then their own callback.
 */
package com.zalvelor.cloudgaming.ui.gaming

import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.slideInHorizontally
import androidx.compose.animation.slideOutHorizontally
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Switch
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalClipboard
import androidx.compose.ui.res.painterResource
import coil3.compose.AsyncImage
import com.zalvelor.cloudgaming.R
import com.zalvelor.cloudgaming.data.SingletonData
import com.zalvelor.cloudgaming.extension.noRippleClickable
import com.zalvelor.cloudgaming.ui.ToastManager
import com.zalvelor.cloudgaming.ui.common.CommonTipDialog
import com.zalvelor.cloudgaming.ui.copyUserIdToClipboard
import com.zalvelor.cloudgaming.ui.theme.ButtonRed
import com.zalvelor.cloudgaming.ui.theme.bodyWhite
import com.zalvelor.cloudgaming.ui.theme.labelWhite
import com.zalvelor.cloudgaming.utils.designPxToDp
import com.zalvelor.cloudgaming.utils.openUrl
import kotlinx.coroutines.launch

/**
 * 左侧设置边栏：无端ID与剩余时长、网速显示开关、购买时长、配置按钮、退出游戏。
 * 每条关闭路径都调用 onDismiss（它让浮球重新显示）。
 */
@Composable
fun CloudGameSidebar(
    visible: Boolean,
    onDismiss: () -> Unit,
    onExitGame: () -> Unit,
    onOpenDuration: () -> Unit,
    networkEnabled: Boolean,
    onNetworkEnabledChange: (Boolean) -> Unit,
) {
    // confirmExit is held outside AnimatedVisibility, and the dialog is composed outside it too,
    // so the confirmation stays up even if `visible` turns false first.
    var confirmExit by remember { mutableStateOf(false) }
    // 点击边栏外的遮罩关闭边栏
    if (visible) {
        // The scrim is composed before the panel, so the panel draws over it. Taps that miss the
        // panel reach the scrim and close the sidebar. The scrim has no animation and appears and
        // vanishes at once.
        Box(
            modifier = Modifier
                .fillMaxSize()
                .background(Color.Black.copy(alpha = 0.3f))
                .noRippleClickable(onDismiss)
        )
    }
    // The lambda `{ -it }` offsets by the panel's full width to the left, so the panel enters from
    // off-screen left and leaves the same way.
    AnimatedVisibility(
        visible = visible,
        enter = slideInHorizontally { -it },
        exit = slideOutHorizontally { -it },
    ) {
        // accountInfo can be null until data arrives. The time line below handles that by showing
        // 0 minutes.
        val accountInfo by SingletonData.accountInfo.collectAsState()
        val configButtons by SingletonData.configButtons.collectAsState()
        val clipboard = LocalClipboard.current
        val scope = rememberCoroutineScope()
        val wdId = SingletonData.userInfo.wdId
        // The empty noRippleClickable consumes taps on the panel, so they do not fall through to
        // the scrim and dismiss the sidebar.
        Box(
            modifier = Modifier
                .fillMaxHeight()
                .width(designPxToDp(560))
                .noRippleClickable {}
        ) {
            Image(
                painter = painterResource(R.drawable.sidebar_background),
                contentDescription = null,
                modifier = Modifier.fillMaxSize(),
                contentScale = ContentScale.FillBounds
            )
            Column(
                modifier = Modifier
                    .fillMaxSize()
                    .padding(designPxToDp(30)),
                verticalArrangement = Arrangement.spacedBy(designPxToDp(24))
            ) {
                // 返回
                IconButton(onClick = onDismiss, modifier = Modifier.size(designPxToDp(60))) {
                    Image(painterResource(R.drawable.sidebar_btn_back), contentDescription = "返回")
                }
                // 用户信息
                Box(modifier = Modifier.fillMaxWidth().height(designPxToDp(200))) {
                    Image(
                        painter = painterResource(R.drawable.sidebar_background_info),
                        contentDescription = null,
                        modifier = Modifier.fillMaxSize(),
                        contentScale = ContentScale.FillBounds
                    )
                    Column(
                        modifier = Modifier.fillMaxSize().padding(horizontal = designPxToDp(24)),
                        verticalArrangement = Arrangement.SpaceEvenly
                    ) {
                        Row(verticalAlignment = Alignment.CenterVertically) {
                            Text("无端ID: $wdId", color = bodyWhite, style = MaterialTheme.typography.bodyMedium)
                            IconButton(onClick = {
                                scope.launch {
                                    // The toast runs in the same coroutine after the copy call, so
                                    // it only appears once copyUserIdToClipboard returns without
                                    // throwing.
                                    copyUserIdToClipboard(wdId, clipboard)
                                    ToastManager.show("已复制无端ID")
                                }
                            }, content = ComposableSingletonsCloudGameSidebarKt.`lambda$2079971150`)
                        }
                        // Integer division drops part-minutes. For example, 119 seconds shows as
                        // 1分钟, and a null account shows 0分钟.
                        Text(
                            "剩余时长: ${(accountInfo?.allSeconds ?: 0) / 60}分钟",
                            color = bodyWhite,
                            style = MaterialTheme.typography.bodyMedium
                        )
                    }
                }
                // 网速显示开关
                Row(modifier = Modifier.fillMaxWidth(), verticalAlignment = Alignment.CenterVertically) {
                    Text("网络信息", color = labelWhite, style = MaterialTheme.typography.labelMedium)
                    Spacer(Modifier.weight(1f))
                    // The switch holds no state of its own. It displays networkEnabled and moves
                    // only when the caller feeds the new value back after onNetworkEnabledChange.
                    Switch(checked = networkEnabled, onCheckedChange = onNetworkEnabledChange)
                }
                // The sidebar is dismissed before onOpenDuration runs, so the floating ball's
                // reappearance and the duration screen are both triggered from one tap.
                SidebarButton("购买时长") {
                    onDismiss()
                    onOpenDuration()
                }
                // 配置按钮
                Row(horizontalArrangement = Arrangement.spacedBy(designPxToDp(30))) {
                    // A null list draws no buttons. Each entry renders its image even when it has
                    // no usable link.
                    configButtons.orEmpty().forEach { button ->
                        val url = button.redirectUrl?.trim().orEmpty()
                        // The URL is trimmed and null becomes empty. A blank result disables the
                        // click, so an entry whose redirectUrl is only spaces shows an icon that
                        // does nothing.
                        AsyncImage(
                            model = button.image,
                            contentDescription = button.name,
                            modifier = Modifier
                                .size(designPxToDp(74))
                                .clickable(enabled = url.isNotBlank()) { openUrl(url) },
                            contentScale = ContentScale.Fit
                        )
                    }
                }
                // The weighted spacer takes all leftover height, which pushes the exit button to
                // the bottom of the panel.
                Spacer(Modifier.weight(1f))
                // Exit only raises the confirmation flag. onExitGame is never called from here
                // directly.
                SidebarButton("退出游戏") { confirmExit = true }
            }
        }
    }
    if (confirmExit) {
        // Confirm clears the flag, closes the sidebar, then exits, in that order. Cancel only
        // clears the flag and leaves the sidebar open.
        CommonTipDialog(
            content = "是否确定退出游戏",
            confirmLabel = "确定",
            onConfirm = {
                confirmExit = false
                onDismiss()
                onExitGame()
            },
            dismissLabel = "取消",
            onDismiss = { confirmExit = false }
        )
    }
}

/**
 * A full-width, 80 design-pixel red tile with centred white text. The whole box is the click
 * target.
 */
@Composable
private fun SidebarButton(text: String, onClick: () -> Unit) {
    Box(
        modifier = Modifier
            .fillMaxWidth()
            .height(designPxToDp(80))
            .background(ButtonRed, MaterialTheme.shapes.extraSmall)
            .clickable(onClick = onClick),
        contentAlignment = Alignment.Center
    ) {
        Text(text, color = labelWhite, style = MaterialTheme.typography.labelMedium)
    }
}
