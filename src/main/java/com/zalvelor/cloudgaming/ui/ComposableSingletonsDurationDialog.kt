/*
 * Each composable lambda is stored in a top-level val, so it is built once when the file is loaded
 * and every use shares that one instance. Each lambda only forwards to one composable call with
 * fixed arguments.
 */
package com.zalvelor.cloudgaming.ui

import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource

import com.zalvelor.cloudgaming.R

/**
 * DurationDialog에서 사용하는 컴포저블 람다.
 */

internal val purchaseDurationContentLambda : @Composable () -> Unit = {
    PurchaseDurationContent()
}

/**
 * Color.Unspecified turns tinting off, so the drawable keeps its own colors, and a null
 * contentDescription leaves the icon out of accessibility announcements.
 */
internal val dialogCloseIconLambda : @Composable () -> Unit = {
    Icon(
        painter = painterResource(R.drawable.common_dialog_close),
        contentDescription = null,
        tint = Color.Unspecified
    )
}

/**
 * DurationDialog gets an empty lambda, so calling that argument has no effect here.
 */
internal val durationDialogLambda : @Composable () -> Unit = {
    DurationDialog({})
}
