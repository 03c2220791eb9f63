/*
 * Keeps at most one current toast in observable Compose state: show and showError build a
 * ToastData and publish it, either at once or after a delay, and dismiss clears it.
 */
package com.zalvelor.cloudgaming.ui

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.mutableStateOf
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

object ToastManager {
    private val _state = mutableStateOf<ToastData?>(null)
    val state: State<ToastData?> get() = _state

    /**
     * SupervisorJob keeps one failed delayed post from cancelling the others, and Main.immediate
     * runs the delayed state writes on the main thread.
     */
    private val scope = CoroutineScope(SupervisorJob() + Dispatchers.Main.immediate)

    fun show(message: String, durationMillis: Long = 3000, delayMillis: Long = 0) {
        showToast(ToastData(message = message, durationMillis = durationMillis), delayMillis)
    }

    fun showError(message: String, durationMillis: Long = 3000, delayMillis: Long = 0) {
        showToast(ToastData(message = message, isError = true, durationMillis = durationMillis), delayMillis)
    }

    private fun showToast(toastData: ToastData, delayMillis: Long) {
        if (delayMillis <= 0) {
            _state.value = toastData
        } else {
            // dismiss does not cancel this job, so a pending toast still appears afterwards.
            scope.launch {
                delay(delayMillis)
                _state.value = toastData
            }
        }
    }

    fun dismiss() {
        _state.value = null
    }
}
