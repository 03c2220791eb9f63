/*
 * Turns on-screen touches into keyboard, mouse and gamepad input sent through WLCGConfig, and fits
 * a 16:9 video area into a container. GameButton draws one control and sends events from its
 * gesture loop; the sign of keyCode selects keyboard (zero or above) or mouse (negative). Mouse
 * and ESC presses read pointer offsets from a WLContainerView that is fetched through a provider
 * on each gesture. dispatchTouchThroughWlTouchPad routes raw touches to the container's touchPad
 * child, and attachVirtualControlSdkCallbacks sends the container's own key, mouse and gamepad
 * callbacks to the same WLCGConfig calls.
 */
package com.zalvelor.cloudgaming.ui.utils

import android.util.Log
import android.view.KeyEvent
import android.view.MotionEvent
import android.view.View
import androidx.compose.foundation.gestures.awaitEachGesture
import androidx.compose.foundation.gestures.awaitFirstDown
import androidx.compose.foundation.gestures.waitForUpOrCancellation
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.size
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.paint
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.platform.LocalInspectionMode
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.Dp
import com.zalvelor.cloudgaming.R
import com.zalvelor.cloudgaming.utils.designPxToDp
import com.eldanex.gamesdk.WLCGConfig
import com.obrevo.solid.entity.constant.WLCGConstant
import com.miberex.virtual_control.callback.GamePadEventCallback
import com.miberex.virtual_control.callback.MouseKeyEventCallback
import com.miberex.virtual_control.view.WLContainerView
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

// 16:9
private const val VIDEO_ASPECT = 16f / 9f

/**
 * 根据容器尺寸，计算 16:9 视频尺寸
 * 逻辑：
 *      如果容器比16:9更“宽”：以高为基准缩放，宽度 = 高 * 16/9
 *      否则：以宽为基准缩放，高度 = 宽 * 9/16
 */
fun computeVideo16x9Size(maxWidth: Dp, maxHeight: Dp): Pair<Dp, Dp> {
    // Worked example: a 2400x1080 container has a ratio of about 2.22, which is above 1.78, so the
    // height wins and the result is 1920x1080; at 1200x900 (ratio 1.33) the width wins and the
    // height becomes 675.
    val isTooWide = (maxWidth / maxHeight) > VIDEO_ASPECT
    return if (isTooWide) {
        val videoHeight = maxHeight
        val videoWidth = videoHeight * VIDEO_ASPECT
        videoWidth to videoHeight
    } else {
        val videoWidth = maxWidth
        val videoHeight = videoWidth / VIDEO_ASPECT
        videoWidth to videoHeight
    }
}

/**
 * The touch box is the larger of sizePx and interactionSizePx, with the visible button centred
 * inside it, so a larger interactionSizePx widens the touch area without changing the artwork.
 */
@Composable
@Suppress("BlockingMethodInNonBlockingContext")
fun GameButton(
    label: String,
    modifier: Modifier = Modifier,
    keyCode: Int,
    sizePx: Int = 62,
    wlContainerViewProvider: (() -> WLContainerView?)? = null,
    res: Int? = null,
    scaleX: Float = 1f,
    interactionSizePx: Int = sizePx,
) {
    val isInEditMode = LocalInspectionMode.current

    val coroutineScope = rememberCoroutineScope()

    Box(
        modifier = modifier
            .size(maxOf(sizePx, interactionSizePx).designPxToDp())
            .pointerInput(Unit) {
                awaitEachGesture {
                    if (keyCode >= 0) {
                        // 键盘
                        if (keyCode == KeyEvent.KEYCODE_ESCAPE && wlContainerViewProvider != null) {
                            val containerView = wlContainerViewProvider() ?: run {
                                Log.e("SSJJ_Cloud_Gaming", "ESC 操作 containerView == null")
                                return@awaitEachGesture
                            }
                            // This branch does not wait for release: on press it starts a
                            // coroutine that sends a left-button up with the current relative and
                            // absolute mouse positions, waits 200 ms, then sends ESC press and
                            // release back to back. Running this in coroutineScope keeps the delay
                            // out of the gesture loop.
                            awaitFirstDown()
                            coroutineScope.launch {
                                WLCGConfig.onMouseEventKeyCode(
                                    WLCGConstant.MOUSE_L_BUTTON,
                                    WLCGConstant.CUSTOM_KEY_UP,
                                    containerView.getMouseOffsetX(),
                                    containerView.getMouseOffsetY(),
                                    containerView.getMouseAbsX(),
                                    containerView.getMouseAbsY()
                                )
                                delay(200)
                                WLCGConfig.onKeyBoardEvent(keyCode, 0)
                                WLCGConfig.onKeyBoardEvent(keyCode, 1)
                            }
                            return@awaitEachGesture
                        }
                        // Action 0 is sent on touch-down and 1 when the finger lifts, so the key
                        // stays held while the button is pressed.
                        awaitFirstDown()
                        WLCGConfig.onKeyBoardEvent(keyCode, 0)
                        // Returns null when the gesture is cancelled; the release on the next line
                        // is still sent, so the key is never left held.
                        waitForUpOrCancellation()
                        WLCGConfig.onKeyBoardEvent(keyCode, 1)
                    } else {
                        // 鼠标
                        wlContainerViewProvider ?: run {
                            Log.e("SSJJ_Cloud_Gaming", "鼠标操作 wlContainerViewProvider == null")
                            return@awaitEachGesture
                        }
                        val containerView = wlContainerViewProvider() ?: run {
                            Log.e("SSJJ_Cloud_Gaming", "鼠标操作 containerView == null")
                            return@awaitEachGesture
                        }

                        // Only -1 and -2 map to a mouse button; any other negative keyCode is sent
                        // with -1 as the button.
                        val mouseKey = when (keyCode) {
                            // Left Click
                            -1 -> WLCGConstant.MOUSE_L_BUTTON
                            // Right Click
                            -2 -> WLCGConstant.MOUSE_R_BUTTON
                            else -> -1
                        }
                        awaitFirstDown()
                        // Only relative offsets are sent, with both absolute axes set to 0f; the
                        // offsets are read again at release, so they may differ from the press
                        // values.
                        WLCGConfig.onMouseEventKeyCode(
                            mouseKey,
                            WLCGConstant.CUSTOM_KEY_DOWN,
                            containerView.getMouseOffsetX(),
                            containerView.getMouseOffsetY(),
                            0f,
                            0f
                        )
                        waitForUpOrCancellation()
                        WLCGConfig.onMouseEventKeyCode(
                            mouseKey,
                            WLCGConstant.CUSTOM_KEY_UP,
                            containerView.getMouseOffsetX(),
                            containerView.getMouseOffsetY(),
                            0f,
                            0f
                        )
                    }
                }
            },
        contentAlignment = Alignment.Center
    ) {
        // 按钮本体，外层为扩大后的点击区域
        Box(
            modifier = Modifier
                .size(sizePx.designPxToDp())
                .then(if (res != null) {
                    // The horizontal scale is applied only when a drawable is given; graphicsLayer
                    // scales around the centre by default, so a scaleX of -1f mirrors the image in
                    // place.
                    Modifier
                        .graphicsLayer(scaleX = scaleX)
                        .paint(painterResource(res))
                } else {
                    Modifier
                }),
            contentAlignment = Alignment.Center
        ) {
            // 预览时显示按钮label
            if (isInEditMode && (res == null || res == R.drawable.game_control_btn_empty)) {
                Text(
                    text = label,
                    color = Color.Red,
                    textAlign = TextAlign.Center,
                    maxLines = 2,
                    style = MaterialTheme.typography.bodyMedium
                )
            }
        }
    }
}

/**
 * 将触摸事件转发给 [WLContainerView] 中 tag 为 `touchPad` 的子 View，
 * 坐标先换算到子 View 自身坐标系；找不到该子 View 时直接交给容器分发。
 */
@Suppress("BlockingMethodInNonBlockingContext")
fun dispatchTouchThroughWlTouchPad(container: WLContainerView, event: MotionEvent): Boolean {
    // Without a touchPad child, the container gets the original event with its own coordinates.
    val touchPadView = container.findViewWithTag<View>("touchPad") ?: return container.dispatchTouchEvent(event)
    // A copy is shifted so that the caller's event keeps its coordinates; for example, a touch at
    // (500, 300) with the child at left 100, top 50 becomes (400, 250).
    val copy = MotionEvent.obtain(event)
    try {
        copy.offsetLocation(
            -touchPadView.left.toFloat(),
            -touchPadView.top.toFloat(),
        )
        return touchPadView.dispatchTouchEvent(copy)
    } finally {
        // Runs even if dispatch throws, so the obtained copy is always returned to the pool.
        copy.recycle()
    }
}

/** 将 [WLContainerView] 的键鼠、手柄回调转发给 [WLCGConfig] */
fun WLContainerView.attachVirtualControlSdkCallbacks() {
    // Replaces any callback already in this field; each key and mouse argument is passed on
    // unchanged.
    mMouseKeyEventCallback = object : MouseKeyEventCallback {
        override fun onKeyCode(keycode: Int, action: Int) {
            WLCGConfig.onKeyBoardEvent(keycode, action)
        }

        override fun onMouseEventKeyCode(
            keyCode: Int,
            action: Int,
            mouseRelAxisX: Float,
            mouseRelAxisY: Float,
            mouseAbsAxisX: Float,
            mouseAbsAxisY: Float
        ) {
            WLCGConfig.onMouseEventKeyCode(
                keyCode,
                action,
                mouseRelAxisX,
                mouseRelAxisY,
                mouseAbsAxisX,
                mouseAbsAxisY
            )
        }
    }
    // Gamepad axis and button events are sent on with the same user index, so the container's
    // index numbering must match what WLCGConfig expects.
    mGamePadEventCallback = object : GamePadEventCallback {
        override fun onGamePadAxis(user_index: Int, type: Int, xValue: Int, yValue: Int) {
            WLCGConfig.onGamePadAxis(user_index, type, xValue, yValue)
        }

        override fun onGamePadButton(user_index: Int, keycode: Int, action: Int) {
            WLCGConfig.onGamePadButton(user_index, keycode, action)
        }
    }
}
