/*
 * Holds the visibility of a remote input bar and the extra data sent by the remote side as Compose
 * state. Every write goes through RunUtils.runOnMain.
 */
package com.zalvelor.cloudgaming.ui

import androidx.compose.runtime.State
import androidx.compose.runtime.mutableStateOf

import com.zalvelor.cloudgaming.utils.RunUtils

object RemoteInputBarController {
    private val _visible = mutableStateOf(false)
    val visible: State<Boolean> = _visible

    private val _remoteExtraData = mutableStateOf("")
    val remoteExtraData: State<String> = _remoteExtraData

    fun show() {
        RunUtils.runOnMain { _visible.value = true }
    }

    fun hide() {
        RunUtils.runOnMain { _visible.value = false }
    }

    fun setFromRemote(request: Boolean, extraData: String) {
        RunUtils.runOnMain {
            _visible.value = request
            // A hide request keeps the last extraData, so remoteExtraData changes only when the
            // bar is asked to show.
            if (request) {
                _remoteExtraData.value = extraData
            }
        }
    }
}
