/*
 * Pans the game SurfaceView in the lobby with two fingers and keeps the zoom flag as Compose
 * state. enterZoomMode finds the first SurfaceView in the activity's gameContainer, records its
 * size and applies a zoomed layout at offset (0, 0). Each moveByTwoFinger call then adds the
 * change in the two-finger midpoint to the stored offset and applies the layout again.
 * exitZoomMode puts back the recorded size and clears all state. resetTwoFingerMove must run
 * between gestures, so the next gesture starts from its own first midpoint instead of the last
 * one.
 */
package com.zalvelor.cloudgaming.ui.gaming

import android.content.Context
import android.graphics.Point
import android.graphics.PointF
import android.util.Log
import android.view.MotionEvent
import android.view.SurfaceView
import android.widget.FrameLayout

import androidx.compose.runtime.mutableStateOf

import com.zalvelor.cloudgaming.R
import com.zalvelor.cloudgaming.extension.findActivity
import com.eldanex.gamesdk.WLCGConfig
import com.obrevo.solid.entity.constant.WLCGConstant

// 游戏大厅二指缩放/移动
class LobbyZoomController {
    /**
     * Backed by Compose state, so UI that reads zoomEnabled recomposes when zoom mode is entered
     * or left.
     */
    private val zoomEnabledState = mutableStateOf(false)

    val zoomEnabled: Boolean
        get() = zoomEnabledState.value

    private var surfaceView: SurfaceView? = null
    /**
     * Captured on entry; passed to every zoomed layout and used to restore the view on exit.
     */
    private var surfaceViewOriginalSize: Point? = null

    /**
     * Accumulated pan in pixels; reset to zero on both entry and exit.
     */
    private var zoomOffsetX = 0f
    private var zoomOffsetY = 0f
    /**
     * Midpoint of the previous two-finger sample; null means the current gesture has not been
     * sampled yet.
     */
    private var lastTwoFingerCenterX: Float? = null
    private var lastTwoFingerCenterY: Float? = null



    private fun setZoomEnabled(enabled: Boolean) {
        zoomEnabledState.value = enabled
    }

    fun enterZoomMode(context: Context) {
        val activity = context.findActivity()
        val flContainer = activity?.findViewById<FrameLayout>(R.id.gameContainer)
        val currentSurfaceView = flContainer?.firstSurfaceView()
        val originalSize = currentSurfaceView?.let { Point(it.width, it.height) }

        // A view that has not been laid out reports zero size, so entry is refused and no state
        // changes, leaving zoomEnabled false.
        if (currentSurfaceView == null || originalSize == null || originalSize.x <= 0 || originalSize.y <= 0) {
            Log.w(
                "SSJJ_Cloud_Gaming",
                "Lobby zoom failed: SurfaceView is not ready"
            )
            return
        }

        surfaceView = currentSurfaceView
        surfaceViewOriginalSize = originalSize

        zoomOffsetX = 0f
        zoomOffsetY = 0f

        currentSurfaceView.setZoomLayout(
            viewSizeP = originalSize,
            offsetX = zoomOffsetX,
            offsetY = zoomOffsetY
        )

        setZoomEnabled(true)
    }

    fun exitZoomMode() {
        // If zoom mode was never entered, surfaceView is null and nothing is resized, but the
        // flags and offsets are still cleared.
        surfaceView?.setOriginalLayout(surfaceViewOriginalSize)

        setZoomEnabled(false)

        surfaceView = null
        surfaceViewOriginalSize = null

        zoomOffsetX = 0f
        zoomOffsetY = 0f

        resetTwoFingerMove()
    }


    /**
     * Reads pointer indices 0 and 1, so the event must carry at least two pointers.
     */
    fun moveByTwoFinger(event: MotionEvent) {
        val centerX = (event.getX(0) + event.getX(1)) / 2f
        val centerY = (event.getY(0) + event.getY(1)) / 2f

        // On a gesture's first sample, a left-button key-up with zero coordinates is sent before
        // any panning.
        if (lastTwoFingerCenterX == null || lastTwoFingerCenterY == null) {
            WLCGConfig.onMouseEventKeyCode(
                WLCGConstant.MOUSE_L_BUTTON,
                WLCGConstant.CUSTOM_KEY_UP,
                0.0F,
                0.0F,
                0.0F,
                0.0F
            )
        }



        // Only the change in midpoint is added, so the first sample pans nothing; going from (100,
        // 200) to (110, 195) adds (10, -5) to the offset.
        if (lastTwoFingerCenterX != null && lastTwoFingerCenterY != null) {
            zoomOffsetX += centerX - lastTwoFingerCenterX!!
            zoomOffsetY += centerY - lastTwoFingerCenterY!!
        }

        lastTwoFingerCenterX = centerX
        lastTwoFingerCenterY = centerY

        surfaceView?.let {
            val adjustedOffset: PointF? = it.setZoomLayout(
                viewSizeP = surfaceViewOriginalSize,
                offsetX = zoomOffsetX,
                offsetY = zoomOffsetY
            )

            // A non-null result replaces the stored offset, so later deltas add to the returned
            // value rather than the requested one.
            if (adjustedOffset != null) {
                zoomOffsetX = adjustedOffset.x
                zoomOffsetY = adjustedOffset.y
            }
        }
    }

    fun resetTwoFingerMove() {
        lastTwoFingerCenterX = null
        lastTwoFingerCenterY = null
    }

}
