/*
 * Holds one toast's text, error flag, display time and id.
 */
package com.zalvelor.cloudgaming.ui

data class ToastData(
    val message: String,
    val isError: Boolean = false,
    val durationMillis: Long = 3000,
    val id: Long = System.currentTimeMillis()
)
