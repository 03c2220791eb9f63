/*
 * Builds a touch control layer for a streamed lobby screen, plus SurfaceView helpers that zoom it.
 * A full-screen interop layer turns single-finger presses into left mouse button events sent
 * through WLCGConfig, and it records the last touch point in composition state. With zoom mode on,
 * two-finger gestures go to LobbyZoomController instead. Overlaid buttons send ESC and Space keys,
 * and wheel and right-button events at that last point; another button toggles zoom mode. The
 * layout extensions find the first SurfaceView in a view tree, enlarge it by LOBBY_ZOOM_SCALE with
 * a clamped pan offset, and restore it to a given size, centred.
 */
package com.zalvelor.cloudgaming.ui.gaming

import android.graphics.Point
import android.graphics.PointF
import android.view.Gravity
import android.view.KeyEvent
import android.view.MotionEvent
import android.view.SurfaceView
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.annotation.DrawableRes
import androidx.compose.foundation.gestures.awaitEachGesture
import androidx.compose.foundation.gestures.awaitFirstDown
import androidx.compose.foundation.gestures.waitForUpOrCancellation
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableFloatStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberUpdatedState
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.ExperimentalComposeUiApi
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.paint
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.input.pointer.pointerInteropFilter
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource

import com.zalvelor.cloudgaming.R
import com.zalvelor.cloudgaming.extension.noRippleClickable
import com.zalvelor.cloudgaming.ui.utils.GameButton
import com.zalvelor.cloudgaming.ui.utils.OppoA58LandscapePreview
import com.zalvelor.cloudgaming.ui.utils.PreviewWithoutStatusBar
import com.zalvelor.cloudgaming.utils.designPxToDp
import com.eldanex.gamesdk.WLCGConfig
import com.obrevo.solid.entity.constant.WLCGConstant

/**
 * Remembered, so the same controller and any state it holds survive recomposition; one is created
 * per call site.
 */
@Composable
fun rememberLobbyZoomController(): LobbyZoomController = remember { LobbyZoomController() }

/**
 * The controller is a parameter so a caller can hold the same instance outside this composable; by
 * default one is remembered here.
 */
@Composable
fun LobbyControl(
    zoomController: LobbyZoomController = rememberLobbyZoomController()
) {
    AllTheKey(zoomController)
}

/**
 * Factor applied to both the width and the height of the SurfaceView in setZoomLayout, so 2
 * doubles each side.
 */
private const val LOBBY_ZOOM_SCALE = 2f

@OptIn(ExperimentalComposeUiApi::class)
@Composable
private fun AllTheKey(
    zoomController: LobbyZoomController
) {
    val context = LocalContext.current
    // Last touch point of the full-screen layer, in its local pixels. The wheel and right buttons
    // send their events at this point, and it stays at 0,0 until the first touch.
    var lastX by remember { mutableFloatStateOf(0f) }
    var lastY by remember { mutableFloatStateOf(0f) }
    Box(modifier = Modifier.fillMaxSize()) {
        // 全屏 pointer 透传
        Box(
            modifier = Modifier
                .fillMaxHeight()
                .fillMaxWidth()
                .align(Alignment.CenterEnd)
                .pointerInteropFilter(
                    onTouchEvent = { event ->
                        if (zoomController.zoomEnabled && event.pointerCount >= 2) {
                            // Two or more pointers with zoom on pan the zoomed view. Pointer-down
                            // and move hand the raw event to the controller, and any lift or
                            // cancel ends the pan. No mouse event is sent here, and the event is
                            // consumed either way.
                            when (event.actionMasked) {
                                MotionEvent.ACTION_POINTER_DOWN,
                                MotionEvent.ACTION_MOVE -> {
                                    zoomController.moveByTwoFinger(event)
                                }
                                MotionEvent.ACTION_UP,
                                MotionEvent.ACTION_POINTER_UP,
                                MotionEvent.ACTION_CANCEL -> {
                                    zoomController.resetTwoFingerMove()
                                }
                                else -> {}
                            }
                            true
                        } else {
                            // Otherwise a single finger acts as the left mouse button, pressed at
                            // the down point and released at the lift point. Moves only update the
                            // last point and send nothing. Other actions, such as a second pointer
                            // going down while zoom is off, match no branch but are still
                            // consumed.
                            when (event.actionMasked) {
                                MotionEvent.ACTION_DOWN -> {
                                    WLCGConfig.onMouseEventKeyCode(
                                        WLCGConstant.MOUSE_L_BUTTON,
                                        WLCGConstant.CUSTOM_KEY_DOWN,
                                        0f,
                                        0f,
                                        event.x,
                                        event.y
                                    )
                                    lastX = event.x
                                    lastY = event.y
                                }

                                MotionEvent.ACTION_MOVE -> {
                                    lastX = event.x
                                    lastY = event.y
                                }

                                // The release uses the lift coordinates directly and leaves lastX
                                // and lastY at the last down or move point.
                                MotionEvent.ACTION_UP -> {
                                    WLCGConfig.onMouseEventKeyCode(
                                        WLCGConstant.MOUSE_L_BUTTON,
                                        WLCGConstant.CUSTOM_KEY_UP,
                                        0f,
                                        0f,
                                        event.x,
                                        event.y
                                    )
                                }

                                // The pan state is also cleared here, for a cancel that arrives
                                // after the gesture has dropped below two pointers. The button
                                // pressed on down is released at the last point.
                                MotionEvent.ACTION_CANCEL -> {
                                    zoomController.resetTwoFingerMove()
                                    WLCGConfig.onMouseEventKeyCode(WLCGConstant.MOUSE_L_BUTTON, WLCGConstant.CUSTOM_KEY_UP, 0f, 0f, lastX, lastY)
                                }
                            }
                            true
                        }
                    }
                )
        )

        GameButton(
            label = "ESC",
            modifier = Modifier
                .align(Alignment.TopEnd)
                .padding(top = 100.designPxToDp(), end = 258.designPxToDp()),
            keyCode = KeyEvent.KEYCODE_ESCAPE,
            100,
            res = R.drawable.lobby_control_btn_esc
        )
        // lastX and lastY are passed as plain values on each recomposition; MouseButton reads the
        // newest pair through rememberUpdatedState.
        MouseButton(
            modifier = Modifier
                .align(Alignment.TopEnd)
                .padding(top = 200.designPxToDp(), end = 258.designPxToDp()),
            WLCGConstant.MOUSE_M_WHEEL_UP,
            lastX,
            lastY,
            res = R.drawable.lobby_control_btn_up
        )
        MouseButton(
            modifier = Modifier
                .align(Alignment.TopEnd)
                .padding(top = 300.designPxToDp(), end = 258.designPxToDp()),
            WLCGConstant.MOUSE_M_WHEEL_DOWN,
            lastX, lastY,
            res = R.drawable.lobby_control_btn_down
        )
        // 放大/缩小按钮
        Box(
            modifier = Modifier
                .align(Alignment.TopStart)
                .padding(start = 258.designPxToDp(), top = 100.designPxToDp())
                .size(100.designPxToDp())
                .paint(
                    painter = painterResource(if (zoomController.zoomEnabled) R.drawable.lobby_control_btn_shrink else R.drawable.lobby_control_btn_enlarge),
                )
                .noRippleClickable {
                    // Toggles zoom mode, and the icon above shows shrink while zoom is on and
                    // enlarge while it is off. Only entering needs the Context.
                    if (zoomController.zoomEnabled) {
                        zoomController.exitZoomMode()
                    } else {
                        zoomController.enterZoomMode(context)
                    }
                }
        )
        GameButton(
            label = "Space",
            modifier = Modifier
                .align(Alignment.BottomStart)
                .padding(start = 258.designPxToDp(), bottom = 238.designPxToDp()),
            keyCode = KeyEvent.KEYCODE_SPACE,
            100,
            res = R.drawable.lobby_control_btn_space
        )
        MouseButton(
            modifier = Modifier
                .align(Alignment.BottomStart)
                .padding(start = 258.designPxToDp(), bottom = 138.designPxToDp()),
            WLCGConstant.MOUSE_R_BUTTON,
            lastX, lastY,
            res = R.drawable.lobby_control_btn_right
        )
    }
}

/**
 * 深度优先查找第一个 SurfaceView
 */
internal fun ViewGroup.firstSurfaceView(): SurfaceView? {
    // Pre-order depth-first search: each child is checked itself, then its subtree is searched
    // before the next sibling. A SurfaceView nested in an earlier child therefore wins over a
    // direct later child, and an empty group or a tree without one gives null.
    for (index in 0 until childCount) {
        val child = getChildAt(index)
        if (child is SurfaceView) return child
        if (child is ViewGroup) {
            val found = child.firstSurfaceView()
            if (found != null) return found
        }
    }
    return null
}

internal fun SurfaceView.setZoomLayout(
    viewSizeP: Point?,
    offsetX: Float,
    offsetY: Float
): PointF? {
    // A null size or a parent that is not a View leaves the layout untouched and returns null, so
    // the caller can tell that no zoom was applied.
    if (viewSizeP == null) return null

    val parentView = parent as? View ?: return null

    // Example: a 1000x500 view inside a 1200x600 parent zooms to 2000x1000.
    val zoomWidth = (viewSizeP.x * LOBBY_ZOOM_SCALE).toInt()
    val zoomHeight = (viewSizeP.y * LOBBY_ZOOM_SCALE).toInt()

    // 放大后仍然可以移动：允许的最大位移为 (放大尺寸 - 父容器尺寸) / 2
    val maxTranslateX = ((zoomWidth - parentView.width) / 2f).coerceAtLeast(0f)
    val maxTranslateY = ((zoomHeight - parentView.height) / 2f).coerceAtLeast(0f)
    // Continuing the example, the pan limits are 400 and 200, so an offset of (500, -50) is
    // clamped to (400, -50). When the zoomed size is not larger than the parent on an axis, the
    // limit is 0 and that axis stays centred.
    val finalX = offsetX.coerceIn(-maxTranslateX, maxTranslateX)
    val finalY = offsetY.coerceIn(-maxTranslateY, maxTranslateY)

    // 使用 LayoutParams 做放大：以父容器中心为基点居中，再按 offset 平移
    val marginLeft = ((parentView.width - zoomWidth) / 2f + finalX).toInt()
    // With that offset, left = (1200 - 2000) / 2 + 400 = 0 and top = (600 - 1000) / 2 - 50 = -250.
    // The clamp therefore keeps each zoomed edge at or beyond the matching parent edge, with no
    // gap showing.
    val marginTop = ((parentView.height - zoomHeight) / 2f + finalY).toInt()

    // New FrameLayout params are set without gravity, so the margins count from the parent's
    // top-left. The old params are replaced whole.
    layoutParams = FrameLayout.LayoutParams(zoomWidth, zoomHeight).apply {
        leftMargin = marginLeft
        topMargin = marginTop
    }
    // The clamped offset is returned so the caller can continue panning from a value that is
    // inside the bounds.
    return PointF(finalX, finalY)
}

internal fun SurfaceView.setOriginalLayout(viewSizeP: Point?) {
    if (viewSizeP == null) return
    // Replaces the zoom params with fresh ones at the given size, centred and with no margins; a
    // null size leaves the layout as it is.
    layoutParams = FrameLayout.LayoutParams(
        viewSizeP.x,
        viewSizeP.y,
        Gravity.CENTER
    )
}

/**
 * Sends a mouse event code as a down when the button is first touched and as an up when that touch
 * ends. Both events use the last point of the full-screen layer, not the position on the button.
 */
@Composable
private fun MouseButton(
    modifier: Modifier = Modifier,
    keyCode: Int,
    lastX: Float,
    lastY: Float,
    sizePx: Int = 100,
    @DrawableRes res: Int? = null
) {
    // Read at send time, so a new last point does not restart the gesture of a held button.
    val currentLastX by rememberUpdatedState(lastX)
    val currentLastY by rememberUpdatedState(lastY)
    Box(
        modifier = modifier
            .size(sizePx.designPxToDp())
            .then(
                if (res != null) Modifier.paint(painter = painterResource(res)) else Modifier
            )
            .pointerInput(keyCode) {
                // The gesture loop is keyed only on keyCode, so it restarts only when the code
                // changes; each pass handles one press.
                awaitEachGesture {
                    // Codes -1 to -4 map to the left, right, wheel-up and wheel-down constants.
                    // Any other value, including other negatives, is sent as given.
                    val keyCode = if (keyCode <= -1) {
                        when (keyCode) {
                            -1 -> WLCGConstant.MOUSE_L_BUTTON
                            -2 -> WLCGConstant.MOUSE_R_BUTTON
                            -3 -> WLCGConstant.MOUSE_M_WHEEL_UP
                            -4 -> WLCGConstant.MOUSE_M_WHEEL_DOWN
                            else -> keyCode
                        }
                    } else keyCode
                    awaitFirstDown()
                    WLCGConfig.onMouseEventKeyCode(
                        keyCode,
                        WLCGConstant.CUSTOM_KEY_DOWN,
                        0f,
                        0f,
                        currentLastX,
                        currentLastY
                    )

                    // Returns on lift or on cancel, and the up is sent in both cases, so a
                    // cancelled touch still releases the button.
                    waitForUpOrCancellation()
                    WLCGConfig.onMouseEventKeyCode(
                        keyCode,
                        WLCGConstant.CUSTOM_KEY_UP,
                        0f,
                        0f,
                        currentLastX,
                        currentLastY
                    )
                }
            }
    )
}

@OppoA58LandscapePreview
@Composable
fun LobbyControlPreView() {
    // Previews the control layer with its own remembered controller.
    PreviewWithoutStatusBar {
        LobbyControl()
    }
}
