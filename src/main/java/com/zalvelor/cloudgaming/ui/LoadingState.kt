/*
 * Immutable snapshot of the loading overlay, where message is null when none is given.
 */
package com.zalvelor.cloudgaming.ui

data class LoadingState(
    val visible: Boolean,
    val message: String? = null
)
