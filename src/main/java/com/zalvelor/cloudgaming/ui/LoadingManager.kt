/*
 * Holds one app-wide Compose state for a loading overlay. show replaces it with a visible state
 * and an optional message, and dismiss hides it.
 */
package com.zalvelor.cloudgaming.ui

import androidx.compose.runtime.State
import androidx.compose.runtime.mutableStateOf

/**
 * Global loading manager.
 */
object LoadingManager {
    /**
     * Callers read it through state, so only show and dismiss change it.
     */
    private val _state = mutableStateOf(LoadingState(visible = false))
    val state: State<LoadingState> = _state

    fun show(message: String? = null) {
        _state.value = LoadingState(visible = true, message = message)
    }

    fun dismiss() {
        _state.value = LoadingState(visible = false)
    }
}
