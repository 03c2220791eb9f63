/*
 * Scales design-pixel sizes to Dp at a fixed 3:1 ratio.
 */
package com.zalvelor.cloudgaming.utils

import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp

/**
 * Integer division truncates, so 100 becomes 33.dp and 2 becomes 0.dp.
 */
fun designPxToDp(px: Int): Dp = (px / 3).dp

/**
 * Both functions compile to a static designPxToDp(int) in the same file class, so this one needs a
 * different JVM name.
 */
@JvmName("intDesignPxToDp")
fun Int.designPxToDp(): Dp = designPxToDp(this)
