/*
 * Holds a composable that places a five-entry weapon wheel against the right edge of a 400 dp
 * strip and turns the chosen slot into a key click. A helper maps slot indices to combo or single
 * key clicks.
 */
package com.zalvelor.cloudgaming.ui.gaming

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

internal object ComposableSingletonsCommandWheelKt {
    val `lambda$_362637414`: @Composable () -> Unit = {
        Box(modifier = Modifier.fillMaxSize()) {
            Box(modifier = Modifier.width(400.dp).fillMaxHeight()) {
                // CenterEnd alignment and then a right shift of 130 dp, half of the 260 dp size,
                // put the wheel's centre on the strip's right edge, so half the wheel lies outside
                // the strip.
                CommandWheel(
                    modifier = Modifier.size(260.dp).align(Alignment.CenterEnd).offset(x = 130.dp),
                    centerLabel = "长按呼出武器轮盘",
                    options = listOf("主武器1", "主武器2", "副武器", "近战武器", "投掷武器"),
                    onOptionSelected = remember {
                        { index: Int ->
                            // Wheel slot index to key code
                            when (index) {
                                // Only indices 0 to 4 match the five options; any other index
                                // sends nothing.
                                0 -> keyBoardClick(8)
                                1 -> keyBoardClick(9)
                                2 -> keyBoardClick(52)
                                3 -> keyBoardClick(10)
                                4 -> keyBoardClick(11)
                            }
                        }
                    },
                )
            }
        }
    }

    /**
     * Indices 0 to 4 send their slot's key together with 33, and 6 to 10 send the same keys alone.
     * For example, 1 gives keyBoardComboClick(9, 33) and 7 gives keyBoardClick(9); 5 and any other
     * index do nothing.
     */
    private fun comboOrKeyClick(index: Int) {
        when (index) {
            0 -> keyBoardComboClick(8, 33)
            1 -> keyBoardComboClick(9, 33)
            2 -> keyBoardComboClick(52, 33)
            3 -> keyBoardComboClick(10, 33)
            4 -> keyBoardComboClick(11, 33)
            6 -> keyBoardClick(8)
            7 -> keyBoardClick(9)
            8 -> keyBoardClick(52)
            9 -> keyBoardClick(10)
            10 -> keyBoardClick(11)
            else -> {}
        }
    }
}
