/*
 * Draws a radial command wheel: a small round center button that opens, on long press, a fading
 * overlay with a white disc, spoke lines and up to twelve tappable labels placed around it. All
 * geometry comes from one square size, the smaller side of the incoming constraints. The shared
 * isExpanded state links the two parts. Long press on the center opens the overlay, tap on the
 * center closes it, and tapping a label reports its index through onOptionSelected and then closes
 * it.
 */
package com.zalvelor.cloudgaming.ui.gaming

import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.foundation.Canvas
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.gestures.detectTapGestures
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxWithConstraints
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.drawscope.Stroke
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.IntOffset
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.zalvelor.cloudgaming.ui.utils.OppoA58LandscapePreview
import com.zalvelor.cloudgaming.ui.utils.PreviewWithoutStatusBar
import kotlin.math.cos
import kotlin.math.roundToInt
import kotlin.math.sin

// TODO: 废弃，先用`SimpleCommandWheel`

@Deprecated("废弃保留，先用`SimpleCommandWheel`")
@Composable
internal fun CommandWheel(
    modifier: Modifier = Modifier,
    centerLabel: String,
    options: List<String>,
    onOptionSelected: (Int) -> Unit = {}
) {
    // Entries past MAX_SEGMENTS are dropped, so no index above 11 can ever be reported; keying
    // remember on options recomputes the list when the caller passes a new one.
    val safeOptions = remember(options) { options.take(MAX_SEGMENTS) }
    var isExpanded by remember { mutableStateOf(false) }
    val density = LocalDensity.current

    BoxWithConstraints(modifier = modifier) {
        // The wheel stays square and fits the tighter side, e.g. 300dp by 200dp constraints give a
        // 200dp wheel.
        val wheelSize = minOf(maxWidth, maxHeight)
        val wheelSizePx = with(density) { wheelSize.toPx() }
        // With a 400px wheel: outer radius 192px, inner radius 44px, label ring radius 118px, and
        // itemSize is 88px, so the center button exactly fills the inner hole the spokes leave.
        val radiusPx = wheelSizePx * 0.48f
        val innerRadiusPx = wheelSizePx * 0.11f
        val itemRadiusPx = (innerRadiusPx + radiusPx) / 2f
        val itemSize = with(density) { (innerRadiusPx * 2f).toDp() }

        Box(modifier = Modifier.size(wheelSize)) {
            AnimatedVisibility(
                visible = isExpanded,
                enter = fadeIn(),
                exit = fadeOut()
            ) {
                Box(modifier = Modifier.fillMaxSize()) {
                    Canvas(modifier = Modifier.fillMaxSize()) {
                        val center = Offset(size.width / 2f, size.height / 2f)
                        drawCircle(
                            color = Color.White,
                            radius = radiusPx,
                            center = center
                        )

                        val ringColor = Color(0xFF333333).copy(alpha = 0.55f)
                        drawCircle(
                            color = ringColor,
                            radius = radiusPx,
                            center = center,
                            style = Stroke(width = 1.5.dp.toPx())
                        )

                        // Spokes run from the inner radius to the rim every DEG_PER_SEGMENT
                        // degrees, with the +90 putting i = 0 straight up; i = 3 gives 180
                        // degrees, cos = -1, a spoke pointing left.
                        for (i in 0..MAX_SEGMENTS) {
                            val angle = Math.toRadians((i * DEG_PER_SEGMENT + 90f).toDouble())
                            val cosA = cos(angle).toFloat()
                            // Negating sin makes angles count counterclockwise on screen, matching
                            // the label placement below.
                            val sinA = -sin(angle).toFloat() // 屏幕坐标系向上是-Y轴，所以要取反
                            val start = Offset(
                                x = center.x + cosA * innerRadiusPx,
                                y = center.y + sinA * innerRadiusPx
                            )
                            val end = Offset(
                                x = center.x + cosA * radiusPx,
                                y = center.y + sinA * radiusPx
                            )
                            drawLine(
                                color = ringColor,
                                start = start,
                                end = end,
                                strokeWidth = 1.2.dp.toPx()
                            )
                        }
                    }

                    for (i in 0 until MAX_SEGMENTS) {
                        if (i >= safeOptions.size) break
                        val label = safeOptions[i]
                        // A blank label is skipped but keeps its index, so the numbering passed to
                        // onOptionSelected still matches the caller's list.
                        if (label.isBlank()) continue
                        // i % 6 maps indices 0..5 and 6..11 onto the same six angles, the segment
                        // centers from 105 to 255 degrees, which lie on the left half from just
                        // left of top to just left of bottom.
                        val degrees = DEG_PER_SEGMENT * (i % 6 + 0.5f) + 90f // 90度为正上方
                        val angleRad = Math.toRadians(degrees.toDouble())
                        // Two entries on one angle are split by radius. The first of a pair is
                        // pushed out to 1.4 times the ring radius, and the second sits at 0.95
                        // times. With a 118px ring radius, i = 0 lands about 165px out and i = 6
                        // about 112px out. A lone first entry stays at 118px.
                        val scaleFactor = if (i < 6) {
                            if (safeOptions.size > i + 6) 1.4f else 1.0f
                        } else {
                            0.95f
                        }
                        val offsetX = itemRadiusPx * cos(angleRad).toFloat() * scaleFactor
                        val offsetY = -itemRadiusPx * sin(angleRad).toFloat() * scaleFactor // 需要取反
                        Box(
                            modifier = Modifier
                                .align(Alignment.Center)
                                .offset {
                                    // The offset is taken from the centered position, so (0, 0)
                                    // would put the label over the center button.
                                    IntOffset(
                                        offsetX.roundToInt(),
                                        offsetY.roundToInt()
                                    )
                                }
                                .size(itemSize)
                                .clip(CircleShape)
                                .background(Color.White.copy(alpha = 0f))
                                .clickable {
                                    onOptionSelected(i)
                                    // Selecting an option collapses the wheel right after the
                                    // callback runs.
                                    isExpanded = false
                                }
                                .padding(4.dp),
                            contentAlignment = Alignment.Center
                        ) {
                            Text(
                                text = label,
                                color = Color(0xFF222222),
                                fontSize = 10.sp,
                                textAlign = TextAlign.Center,
                                lineHeight = 11.sp,
                                overflow = TextOverflow.Ellipsis,
                                maxLines = 2,
                            )
                        }
                    }
                }
            }

            Box(
                modifier = Modifier
                    .align(Alignment.Center)
                    .size(itemSize)
                    .clip(CircleShape)
                    .background(Color.White.copy(alpha = 0.9f))
                    .border(1.dp, Color(0xFF333333).copy(alpha = 0.55f), CircleShape)
                    .pointerInput(isExpanded) {
                        detectTapGestures(
                            onTap = {
                                if (isExpanded) {
                                    isExpanded = false
                                }
                            },
                            onLongPress = {
                                if (!isExpanded) {
                                    isExpanded = true
                                }
                            }
                        )
                    }
                    .padding(horizontal = 8.dp, vertical = 6.dp),
                contentAlignment = Alignment.Center

            ) {
                Text(
                    text = centerLabel,
                    color = Color(0xFF333333),
                    fontSize = 10.sp,
                    textAlign = TextAlign.Center,
                    lineHeight = 12.sp
                )
            }
        }
    }
}

/**
 * Twelve segments of 30 degrees each; this also caps how many options are kept.
 */
private const val MAX_SEGMENTS = 12
private const val DEG_PER_SEGMENT = 360f / MAX_SEGMENTS

@OppoA58LandscapePreview
@Composable
private fun CommandWheelPreview() {
    // The placeholder entries are non-blank, so all twelve are laid out; with a partner for each,
    // the first six take the outer 1.4 radius.
    PreviewWithoutStatusBar {
        CommandWheel(
            centerLabel = "移动",
            options = listOf(
                // 上半区（6项）
                "向前", "(空)", "(空)", "(空)", "(空)", "(空)",
                // 下半区（6项）
                "(空)", "(空)", "(空)", "(空)", "(空)", "(空)"
            )
        )
    }
}
