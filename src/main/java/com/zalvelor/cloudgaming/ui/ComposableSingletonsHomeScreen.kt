/*
 * The HomeScreen composable lambdas live in top-level vals, so each is created once and the same
 * instance is reused wherever it is referenced. The two icon lambdas turn a plain pixel count into
 * their size through designPxToDp and draw their drawables untinted. The last lambda renders
 * HomeScreen with no-op arguments.
 */
package com.zalvelor.cloudgaming.ui

import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.size
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp

import com.zalvelor.cloudgaming.R
import com.zalvelor.cloudgaming.utils.designPxToDp

/**
 * HomeScreen에서 사용하는 컴포저블 람다.
 */

internal val exitIconLambda : @Composable () -> Unit = {
    Icon(
        painter = painterResource(R.drawable.common_icon_exit),
        contentDescription = null,
        modifier = Modifier.size(designPxToDp(34)),
        tint = Color.Unspecified
    )
}

/**
 * Size is applied before offset, so the icon keeps its 24-unit box and is then drawn 12 dp to the
 * left. The offset moves only the drawing and does not change the space the layout reserves, so
 * the icon can overlap whatever sits to its left.
 */
internal val copyIconLambda : @Composable () -> Unit = {
    Icon(
        painter = painterResource(R.drawable.common_icon_copy),
        contentDescription = null,
        modifier = Modifier
            .size(designPxToDp(24))
            .offset(x = (-12).dp),
        tint = Color.Unspecified
    )
}

/**
 * All four lambda arguments are empty and the modifier is the bare Modifier, so any callback
 * HomeScreen fires here does nothing.
 */
internal val homeScreenLambda : @Composable () -> Unit = {
    HomeScreen({}, {}, {}, {}, Modifier)
}
