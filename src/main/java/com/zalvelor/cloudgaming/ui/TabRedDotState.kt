/*
 * Keeps an observable Boolean for each of 20 tab indices, all starting false.
 */
package com.zalvelor.cloudgaming.ui

import androidx.compose.runtime.mutableStateListOf
import androidx.compose.runtime.snapshots.SnapshotStateList

/**
 * 按 Tab 下标记录的红点状态，共 20 个位置。
 */
class TabRedDotState {
    private val _redDots: SnapshotStateList<Boolean> = mutableStateListOf<Boolean>().also { state ->
        repeat(20) { state.add(false) }
    }

    fun setRedDotVisible(index: Int, visible: Boolean) {
        // Out-of-range writes are ignored, and out-of-range reads return false.
        if (index in 0 until _redDots.size) {
            _redDots[index] = visible
        }
    }

    internal fun isRedDotVisibleAt(index: Int): Boolean = _redDots.getOrNull(index) ?: false
}
