/*
 * Draws an on-screen joystick: a panel image with a knob image that follows a drag inside it. The
 * knob position goes to onMove as x and y ratios from -1 to 1. Each drag event passes the touch
 * position to updateJoystick, which measures it from the box centre and clamps it to a circle of
 * radius maxRadiusPx with clampToCircle. It then stores the result in knobOffset, so the knob
 * redraws there, and scales it with offsetToNormalized. Ending or cancelling a drag puts the knob
 * back at the centre and reports (0, 0).
 */
package com.zalvelor.cloudgaming.ui.gaming

import androidx.compose.foundation.Image
import androidx.compose.foundation.gestures.detectDragGestures
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.size
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.input.pointer.PointerInputEventHandler
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.IntSize

import com.zalvelor.cloudgaming.R
import com.zalvelor.cloudgaming.ui.utils.OppoA58LandscapePreview
import com.zalvelor.cloudgaming.ui.utils.PreviewWithoutStatusBar
import com.zalvelor.cloudgaming.utils.designPxToDp

import kotlin.math.hypot
import kotlin.math.sqrt

@Composable
fun Joystick(
    modifier: Modifier = Modifier,
    onMove: (xRatio: Float, yRatio: Float) -> Unit
) {
    // Knob displacement from the panel centre in pixels; it is state, so writing it moves the knob
    // image on the next recomposition.
    var knobOffset by remember { mutableStateOf(Offset.Zero) }
    val density = LocalDensity.current
    // Both sizes are in design pixels and go through designPxToDp for layout and for the radius
    // alike.
    val joystickDesignSize = 220
    val knobSize = 93
    // Pixel distance the knob may travel: the panel size minus the knob size, at the current
    // density, times 0.3.
    val maxRadiusPx = with(density) {
        (designPxToDp(joystickDesignSize).toPx() - designPxToDp(knobSize).toPx()) * 0.3f
    }

    // The position is in the box's own coordinates; for a 200 by 200 box, a touch at (130, 60)
    // becomes (30, -40) from the centre before clamping, with y growing downward.
    fun updateJoystick(offset: Offset, boxSize: IntSize) {
        val center = Offset(
            x = boxSize.width / 2f,
            y = boxSize.height / 2f
        )

        knobOffset = clampToCircle(
            maxRadius = maxRadiusPx,
            offset = offset - center
        )

        val normalized = offsetToNormalized(
            maxRadius = maxRadiusPx,
            offset = knobOffset
        )

        // Drag start and every move both come through here, so the listener gets a value as soon
        // as the finger lands.
        onMove(normalized.first, normalized.second)
    }

    fun resetJoystick() {
        knobOffset = Offset.Zero
        onMove(0f, 0f)
    }

    // Rebuilt only when the radius or the callback changes; the drag lambdas read size, the box's
    // current size, on every event.
    val joystickGestureHandler = remember(maxRadiusPx, onMove) {
        PointerInputEventHandler {
            detectDragGestures(
                onDragStart = { offset ->
                    updateJoystick(
                        offset = offset,
                        boxSize = size
                    )
                },
                onDragEnd = {
                    resetJoystick()
                },
                onDragCancel = {
                    resetJoystick()
                },
                onDrag = { change, _ ->
                    change.consume()

                    updateJoystick(
                        offset = change.position,
                        boxSize = size
                    )
                }
            )
        }
    }

    Box(
        modifier = modifier
            .size(designPxToDp(joystickDesignSize))
            .pointerInput(Unit, joystickGestureHandler),
        contentAlignment = Alignment.Center
    ) {
        Image(
            painter = painterResource(R.drawable.joystick_panel),
            contentDescription = null,
            modifier = Modifier.fillMaxSize()
        )
        Image(
            painter = painterResource(R.drawable.joystick_knob),
            contentDescription = null,
            modifier = Modifier
                .size(designPxToDp(knobSize))
                .offset(
                    x = designPxToDp(knobOffset.x.toInt()),
                    y = designPxToDp(knobOffset.y.toInt())
                )
        )
    }
}

/**
 * Offsets on or inside the circle come back unchanged, which includes a zero offset; longer ones
 * are scaled onto the edge in the same direction. With maxRadius 30, (30, 40) is 50 away, so the
 * ratio 0.6 gives (18, 24).
 */
private fun clampToCircle(maxRadius: Float, offset: Offset): Offset {
    val x = offset.x
    val y = offset.y
    val distance = sqrt(x * x + y * y)

    if (distance <= maxRadius) return offset

    val ratio = maxRadius / distance
    return Offset(
        x = x * ratio,
        y = y * ratio
    )
}

/**
 * Divides each axis by the radius and clamps it to -1..1. A clamped offset lies in the unit disc,
 * so (18, 24) over 30 gives (0.6, 0.8), and a diagonal never reports 1 on both axes.
 */
private fun offsetToNormalized(maxRadius: Float, offset: Offset): Pair<Float, Float> {
    val x = (offset.x / maxRadius).coerceIn(-1f, 1f)
    val y = (offset.y / maxRadius).coerceIn(-1f, 1f)

    return Pair(x, y)
}
private fun offsetToUnitVector(offset: Offset): Pair<Float, Float> {
    val distance = hypot(offset.x, offset.y)
    return offset.x / distance to offset.y / distance
}

@OppoA58LandscapePreview
@Composable
private fun JoystickPreview() {
    PreviewWithoutStatusBar {
        Joystick(onMove = { _, _ -> })
    }
}
