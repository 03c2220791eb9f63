/*
 * Draws a weapon-selection wheel anchored to the right edge. A round trigger opens or closes a
 * panel, and five invisible hit areas on that panel each fire one weapon callback. The only state
 * is the expanded flag: the trigger's gestures set it, and each hit area clears it after calling
 * its callback, so picking any weapon closes the wheel.
 */
package com.zalvelor.cloudgaming.ui.gaming

import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.foundation.Image
import androidx.compose.foundation.clickable
import androidx.compose.foundation.gestures.detectTapGestures
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.paint
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.platform.LocalInspectionMode
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp
import com.zalvelor.cloudgaming.R
import com.zalvelor.cloudgaming.ui.utils.OppoA58LandscapePreview
import com.zalvelor.cloudgaming.ui.utils.PreviewWithoutStatusBar
import com.zalvelor.cloudgaming.utils.designPxToDp

@Composable
fun SimpleCommandWheel(
    modifier: Modifier = Modifier,
    onPrimary1: () -> Unit,
    onPrimary2: () -> Unit,
    onSidearm: () -> Unit,
    onMelee: () -> Unit,
    onThrowable: () -> Unit,
) {
    // Starts expanded only under inspection mode, so design previews show the open panel. Remember
    // has no key, so a later change to inspection mode doesn't reset it.
    var expanded by LocalInspectionMode.current.let { remember { mutableStateOf(it) } }
    Box(modifier = modifier, contentAlignment = Alignment.TopStart) {
        // A fixed 293 by 588 design px area, converted through designPxToDp and vertically centred
        // on the right edge of the caller's box. The trigger and the panel are both laid out
        // inside it.
        Box(
            modifier = Modifier
                .align(Alignment.CenterEnd)
                .width(designPxToDp(293))
                .height(designPxToDp(588))
        ) {
            // The trigger is a 100 design px square at the right middle of that area. Its
            // pointerInput is keyed on expanded, so the tap detector restarts each time the wheel
            // opens or closes.
            Box(
                modifier = Modifier
                    .align(Alignment.CenterEnd)
                    .size(designPxToDp(100))
                    .pointerInput(expanded) {
                        // A tap toggles the wheel, a long press only opens it.
                        detectTapGestures(
                            onTap = {
                                if (expanded) {
                                    expanded = false
                                } else {
                                    expanded = true
                                }
                            },
                            onLongPress = {
                                if (!expanded) {
                                    expanded = true
                                }
                            },
                        )
                    }
                    .paint(
                        painter = painterResource(id = R.drawable.game_control_btn_weapon),
                    ),
            )

            // The panel and the hit areas fade in and out together. While the wheel is hidden,
            // none of the five hit areas exists, so none of them can receive clicks.
            AnimatedVisibility(
                visible = expanded,
                enter = fadeIn(),
                exit = fadeOut(),
            ) {
                // Drawn after the trigger, so while shown it is painted over it. It fills the
                // whole 293 by 588 area and has no content description.
                Image(
                    painter = painterResource(id = R.drawable.command_wheel_panel),
                    contentDescription = null,
                    modifier = Modifier.fillMaxSize(),
                )

                // Each hit area is a transparent 30 dp square placed by a dp offset from the
                // panel's top-left corner. Their x offsets run 45, 15, 10, 15, 45 as y grows from
                // 20 to 145, tracing an arc that bulges left.
                val buttonSize = 30.dp
                Box(
                    modifier = Modifier
                        .size(buttonSize)
                        .offset(x = 45.dp, y = 20.dp)
                        .clickable {
                            // The callback runs before the wheel collapses; all five hit areas
                            // keep this call-then-close order.
                            onPrimary1()
                            expanded = false
                        },
                )
                Box(
                    modifier = Modifier
                        .size(buttonSize)
                        .offset(x = 15.dp, y = 50.dp)
                        .clickable {
                            onPrimary2()
                            expanded = false
                        },
                )
                Box(
                    modifier = Modifier
                        .size(buttonSize)
                        .offset(x = 10.dp, y = 85.dp)
                        .clickable {
                            onSidearm()
                            expanded = false
                        },
                )
                Box(
                    modifier = Modifier
                        .size(buttonSize)
                        .offset(x = 15.dp, y = 120.dp)
                        .clickable {
                            onMelee()
                            expanded = false
                        },
                )
                Box(
                    modifier = Modifier
                        .size(buttonSize)
                        .offset(x = 45.dp, y = 145.dp)
                        .clickable {
                            onThrowable()
                            expanded = false
                        },
                )
            }
        }
    }
}

/**
 * Preview of the landscape phone layout. Because inspection mode is on here, the wheel renders
 * already expanded.
 */
@OppoA58LandscapePreview
@Composable
private fun Preview() {
    PreviewWithoutStatusBar {
        SimpleCommandWheel(
            onPrimary1 = {},
            onPrimary2 = {},
            onSidearm = {},
            onMelee = {},
            onThrowable = {},
        )
    }
}
