/*
 * Adds a click handler that draws no press indication, with one interaction source remembered for
 * each place the modifier is used.
 */
package com.zalvelor.cloudgaming.extension

import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.composed

/** 去掉点击波纹 */
fun Modifier.noRippleClickable(onClick: () -> Unit) = composed {
    // Remembered so the same source survives recomposition.
    val interactionSource = remember { MutableInteractionSource() }
    clickable(
        interactionSource = interactionSource,
        indication = null,
        onClick = onClick
    )
}
