/*
 * Registers itself as the streaming SDK's listener and turns its callbacks into UI effects.
 * Statistics callbacks parse a JSON payload and update the shared StreamStatisticsDataState held
 * by the base StateFlowViewModel. First-frame and start-failure callbacks only log an event. A
 * server disconnect or a remote exit shows an error toast and emits once on exitToMain so the UI
 * can go back to the main screen. The remaining callbacks are empty.
 */
package com.zalvelor.cloudgaming.ui.viewModel

import android.util.Log
import androidx.lifecycle.viewModelScope
import com.zalvelor.cloudgaming.data.StreamStatisticsDataState
import com.zalvelor.cloudgaming.logger.LogEvent
import com.zalvelor.cloudgaming.logger.LogReporter
import com.zalvelor.cloudgaming.ui.ToastManager
import com.obrevo.solid.callback.WLCGStreamListener
import com.eldanex.gamesdk.WLCGConfig
import kotlinx.coroutines.launch
import kotlinx.coroutines.channels.BufferOverflow
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asSharedFlow
import org.json.JSONObject

class WLCGStreamViewModel :
    StateFlowViewModel<StreamStatisticsDataState>(StreamStatisticsDataState()), WLCGStreamListener {

    init {
        // Registering in init means SDK callbacks reach this instance from construction on.
        WLCGConfig.setWLCGStreamListener(this)
    }

    /**
     * 云游戏串流码率相关信息
     */
    val streamStatisticsDataState = uiState

    /**
     * 发出事件：通知 UI 层回到主界面
     */
    private val _exitToMain = MutableSharedFlow<Unit>(
        replay = 0,
        extraBufferCapacity = 1,
        onBufferOverflow = BufferOverflow.DROP_OLDEST
    )
    /**
     * With replay 0, a collector that subscribes after an emit never sees it. The one-slot buffer
     * with DROP_OLDEST means emit never suspends, and when no collector is ready, repeated exits
     * collapse into one pending signal.
     */
    val exitToMain = _exitToMain.asSharedFlow()

    private fun requestExitToMain() {
        // emit is a suspend function and the SDK callbacks are plain functions, so it runs in a
        // coroutine tied to this view model.
        viewModelScope.launch {
            _exitToMain.emit(Unit)
        }
    }

    override fun onResolution(type: Int, width: Int, height: Int) {}

    override fun onFirstFrame(type: Int) {
        LogReporter.log(LogEvent.GAME_START_SUCCESS)
    }

    override fun onConnectState(type: Int, extraData: String) {
        Log.d("SSJJ_Cloud_Gaming", "onConnectState, type:${type}, extraData:${extraData}")
        // Only type 8 leads to an exit. Every other type is just logged above.
        when (type) {
            // 服务器断开连接
            8 -> {
                // 告知用户
                ToastManager.showError("云游戏服务器断开连接：${extraData}")
                requestExitToMain()
            }
        }
    }

    override fun onStreamStatisticsData(data: String) {
        // JSONObject throws JSONException on malformed text. When a key is missing, the opt calls
        // fall back to 0, an empty string or NaN.
        val obj = JSONObject(data)
        val latency = obj.optInt("latency")
        val packetLossRate = obj.optString("packetLossRate")
        val fps = obj.optInt("fps")
        var bandWidth = obj.optDouble("bandWidth")
        // The two divisions take bytes per second to MB/s. For example, 2097152 becomes 2048 and
        // then 2.0.
        bandWidth /= 1024 //单位：KB/s
        bandWidth /= 1024 //单位： MB/s
        // copy keeps every state field that is not named here.
        updateState { it.copy(latency = latency, packetLossRate = packetLossRate, fps = fps, bandWidth = bandWidth) }
    }

    override fun onStartGameFail(errorCode: Int, errorMsg: String) {
        LogReporter.log(LogEvent.GAME_START_FAIL)
    }

    override fun onDecodeFail(type: Int, errorCode: Int, errorMsg: String) {}

    override fun onStreamExtraData(type: Int, extraData: String?) {}

    override fun onRemoteExit(code: Int, errorMsg: String) {
        Log.d("SSJJ_Cloud_Gaming", "onRemoteExit, code:${code}, errorMsg:${errorMsg}")
        // 告知用户
        ToastManager.showError("云端游戏退出：${errorMsg}")
        requestExitToMain()
    }

    override fun onReceiveRemoteClipBoardData(clipData: String) {}

    override fun onRemoteOrientationChange(type: String) {}

    override fun onGameRestart(type: Int, extraData: String) {}

    override fun onNetworkQuality(networkQuality: String) {}
}
