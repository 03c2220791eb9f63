/*
 * Wraps onClick in a handler that ignores clicks coming within debounceMs of the last accepted
 * one, timed by the wall clock.
 */
package com.zalvelor.cloudgaming.ui.utils

import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.runtime.mutableLongStateOf

@Composable
fun rememberDebouncedClick(
    debounceMs: Long = 1000L,
    onClick: () -> Unit
): () -> Unit {
    // Kept outside the onClick-keyed remember, so a new onClick still sees the last accepted time.
    val lastClickTime = remember { mutableLongStateOf(0L) }

    // Only clicks further apart than debounceMs reach onClick
    return remember(onClick) {
        {
            val currentTime = System.currentTimeMillis()
            if (currentTime - lastClickTime.longValue > debounceMs) {
                lastClickTime.longValue = currentTime
                onClick()
            }
        }
    }
}
