/*
 * Holds a screen state in a MutableStateFlow, exposing it read-only as uiState while only
 * subclasses change it through updateState.
 */
package com.zalvelor.cloudgaming.ui.viewModel

import androidx.lifecycle.ViewModel
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update

/**
 * 将 ViewModel 的 State 封装成 MutableStateFlow，并提供 Get uiState. 修改 uiState 的方法则由内部调用
 */
abstract class StateFlowViewModel<T : Any>(initialState: T) : ViewModel() {
    private val _uiState: MutableStateFlow<T> = MutableStateFlow(initialState)
    val uiState: StateFlow<T> = _uiState.asStateFlow()

    /**
     * update applies block atomically and retries it if another thread changed the value first, so
     * block may run more than once.
     */
    protected fun updateState(block: (T) -> T) {
        _uiState.update(block)
    }
}
