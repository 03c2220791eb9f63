/*
 * Shows a collapsible function-key pad for the game screen. A menu button toggles a column of
 * twelve key images. Tapping a key reports its F-number to the caller and closes the column.
 * Whether the column is open is kept in local remembered state, which starts open only in Compose
 * inspection mode so previews show the full pad.
 */
package com.zalvelor.cloudgaming.ui.gaming

import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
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
import androidx.compose.ui.platform.LocalInspectionMode
import androidx.compose.ui.res.painterResource
import com.zalvelor.cloudgaming.R
import com.zalvelor.cloudgaming.ui.utils.OppoA58LandscapePreview
import com.zalvelor.cloudgaming.ui.utils.PreviewWithoutStatusBar
import com.zalvelor.cloudgaming.utils.designPxToDp

/**
 * The order of this array sets which key each row sends: FnKeyPad reports index + 1, so entry 0
 * must be F1 and entry 11 must be F12.
 */
val fnKeyPadDrawables = intArrayOf(
    R.drawable.fn_key_pad_f1, R.drawable.fn_key_pad_f2, R.drawable.fn_key_pad_f3,
    R.drawable.fn_key_pad_f4, R.drawable.fn_key_pad_f5, R.drawable.fn_key_pad_f6,
    R.drawable.fn_key_pad_f7, R.drawable.fn_key_pad_f8, R.drawable.fn_key_pad_f9,
    R.drawable.fn_key_pad_f10, R.drawable.fn_key_pad_f11, R.drawable.fn_key_pad_f12
)

@Composable
fun FnKeyPad(modifier: Modifier = Modifier, onFunctionKey: (Int) -> Unit = {}) {
    // The starting value is read once from LocalInspectionMode and is false at runtime, so the pad
    // starts closed. Because remember has no key, later changes to that local do not reset the
    // state.
    var visible by LocalInspectionMode.current.let { remember { mutableStateOf(it) } }
    Row(modifier = modifier, horizontalArrangement = Arrangement.Start, verticalAlignment = Alignment.Top) {
        Box(
            modifier = Modifier
                .size(62.designPxToDp())
                .clickable { visible = !visible }
                .paint(painterResource(R.drawable.game_control_btn_menu))
        )
        // Only the key column fades in and out; the menu button stays visible so the pad can
        // always be reopened.
        AnimatedVisibility(visible = visible, enter = fadeIn(), exit = fadeOut()) {
            Column(modifier = Modifier.width(141.designPxToDp())) {
                fnKeyPadDrawables.forEachIndexed { index, drawable ->
                    Box(
                        modifier = Modifier
                            .fillMaxWidth()
                            .height(52.designPxToDp())
                            .clickable {
                                // Function keys are numbered from 1 (F1..F12)
                                onFunctionKey(index + 1)
                                // The column closes after every key press, so each tap sends
                                // exactly one key and the pad must be reopened for the next.
                                visible = false
                            }
                            .paint(painterResource(drawable))
                    )
                }
            }
        }
    }
}

@OppoA58LandscapePreview
@Composable
private fun FnKeyPadPreview() {
    PreviewWithoutStatusBar { FnKeyPad() }
}
