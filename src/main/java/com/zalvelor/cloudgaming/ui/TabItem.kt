/*
 * Pairs a tab title with the composable content drawn for it.
 */
package com.zalvelor.cloudgaming.ui

import androidx.compose.runtime.Composable

data class TabItem(
    val title: String,
    val content: @Composable () -> Unit,
)
