package com.zalvelor.cloudgaming.utils

import androidx.compose.ui.unit.Dp

/**
 * designPxToDp as an extension on the design px value; its own file, since it would clash on the
 * JVM with designPxToDp(Int) in PxUtils.kt.
 */
fun Int.designPxToDp(): Dp = designPxToDp(this)
