/*
 * Starts a cloud game in three stages, node lookup, a dispatch request and queueing, and publishes
 * progress as QueueDialogState. startGame asks WLCGConfig for the best node. startGameDispatch
 * posts a DispatchRequest built from that node, the codec type and the device resolution.
 * checkForQueue then hands the returned sdkMsg to the queue SDK. Each queue reply either updates
 * the waiting tips or stores gameMsg in state for the dialog to launch, and the failure paths set
 * the step to ERROR.
 */
package com.zalvelor.cloudgaming.ui.viewModel

import android.content.Context
import android.text.TextUtils
import android.util.Log
import androidx.compose.ui.text.AnnotatedString
import androidx.lifecycle.viewModelScope
import com.game.obrevo_cloudgame.entities.GameQueueResultBean
import com.zalvelor.cloudgaming.data.QueueDialogState
import com.zalvelor.cloudgaming.data.SingletonData
import com.zalvelor.cloudgaming.data.StartGameStep
import com.zalvelor.cloudgaming.logger.LogEvent
import com.zalvelor.cloudgaming.logger.LogReporter
import com.zalvelor.cloudgaming.network.model.DispatchRequest
import com.zalvelor.cloudgaming.network.repository.APIRepository
import com.zalvelor.cloudgaming.ui.ToastManager
import com.zalvelor.cloudgaming.ui.getWaitingAnnotatedString
import com.obrevo.queue.WLCGGameQueueConfig
import com.obrevo.queue.api.WLCGResultCallback
import com.eldanex.bridge.listener.ResultCallBackListener
import com.eldanex.gamesdk.WLCGConfig
import com.miberex.utils.GsonUtils
import com.miberex.utils.ScreenUtils
import kotlinx.coroutines.launch
import org.json.JSONObject

private const val TAG = "SSJJ_Cloud_Gaming"

/**
 * 队列对话框的 ViewModel
 */
class QueueDialogViewModel : StateFlowViewModel<QueueDialogState>(QueueDialogState()) {

    fun setTips(tips: AnnotatedString) {
        updateState { it.copy(tips = tips) }
    }

    fun setTips(tips: String) {
        setTips(AnnotatedString(tips))
    }

    /**
     * Tips follow the step for every step except Queueing, whose tips are set by
     * checkGameQueueResultBean as queue replies arrive.
     */
    private fun setStartGameStep(startGameStep: StartGameStep) {
        updateState { it.copy(startGameStep = startGameStep) }
        if (startGameStep != StartGameStep.Queueing) {
            // Queueing 的 Tips 比较复杂，单独处理
            setTips(startGameStep.tips)
        }
    }

    // =========================================================================================
    //  开始游戏链路的相关方法
    // =========================================================================================

    fun startGame(context: Context) {
        // A recreated dialog calls this again; the start already under way goes on.
        if (uiState.value.startGameStep != StartGameStep.Default) return
        // Leaving Default at once makes a second call return early, even before the node reply
        // arrives.
        setStartGameStep(StartGameStep.GettingNode)
        // Only the application context is kept, so no activity outlives its screen here.
        val appContext = context.applicationContext
        getNode(onSuccess = { nodeInfo ->
            startGameDispatch(nodeInfo, appContext)
        })
    }

    /**
     * onSuccess receives the SDK reply parsed as JSON; a null reply is only logged, so the step
     * stays at GettingNode.
     */
    private fun getNode(onSuccess: (JSONObject) -> Unit) {
        WLCGConfig.getNode(object : ResultCallBackListener {
            override fun success(msg: String?) {
                Log.i(TAG, "获取最优节点成功: $msg")
                if (msg == null) return
                onSuccess(JSONObject(msg))
            }

            // Any error code ends the flow with ERROR, and a toast is shown only when the SDK
            // supplies a message.
            override fun error(code: Int, msg: String?) {
                Log.e(TAG, "获取最优节点失败: $msg")
                msg?.let { ToastManager.showError(it) }
                setStartGameStep(StartGameStep.ERROR)
            }
        })
    }

    /**
     * Sends the node id, codec type, device resolution, biz data and SingletonData.cmdLine to the
     * dispatch API; when nodeResult or its nodeId is absent, node falls back to an empty string.
     */
    private fun startGameDispatch(nodeInfo: JSONObject, context: Context) {
        // 直接获取编码信息
        setStartGameStep(StartGameStep.GettingDKMsg)
        val mediaCodecType = WLCGConfig.getMediaCodecType()
        Log.d(TAG, "startGame_dispatch: $mediaCodecType")
        // 获取宽高
        val deviceResolutionPoint = ScreenUtils.getDeviceResolutionPoint(context)

        val request = DispatchRequest(
            bizData = WLCGConfig.getBizData(),
            node = nodeInfo.optJSONObject("nodeResult")?.optString("nodeId") ?: "",
            codecType = mediaCodecType.toString(),
            primaryX = deviceResolutionPoint.x.toString(),
            primaryY = deviceResolutionPoint.y.toString(),
            cmdLine = SingletonData.cmdLine
        )
        Log.i(TAG, "startGame_dispatch: $request")

        // 协程请求调度接口
        viewModelScope.launch {
            try {
                // A success flag alone is not enough to go on: both sdkMsg and sessionId in the
                // payload must be non-blank before queueing starts.
                val (success, msg, data) = APIRepository.dispatch(request)
                if (success) {
                    val sdkMsg = data?.sdkMsg
                    if (!sdkMsg.isNullOrBlank()) {
                        val sessionId = data?.sessionId
                        if (!sessionId.isNullOrBlank()) {
                            // The session id is stored globally before queueing, so it is already
                            // set when the game message arrives.
                            SingletonData.gameInfo.sessionId = sessionId
                            Log.d(TAG, "请求调度的接口成功 sdkMsg=$sdkMsg")
                            // 接口调度调度成功，传达给到SDK进行排队
                            checkForQueue(sdkMsg) { gameMsg ->
                                // The dialog starts the game from the activity that shows it.
                                updateState { it.copy(gameMsg = gameMsg) }
                            }
                        } else {
                            val message = "调度成功但 sessionId 为空"
                            Log.e(TAG, message)
                            ToastManager.showError(message)
                            setStartGameStep(StartGameStep.ERROR)
                        }
                    } else {
                        val message = "调度成功但 sdkMsg 为空"
                        Log.e(TAG, message)
                        ToastManager.showError(message)
                        setStartGameStep(StartGameStep.ERROR)
                    }
                } else {
                    val message = "调度失败: $msg"
                    Log.e(TAG, message)
                    ToastManager.showError(message)
                    setStartGameStep(StartGameStep.ERROR)
                }
            } catch (e: Exception) {
                val message = "调度接口请求异常"
                Log.e(TAG, message, e)
                ToastManager.showError(message)
                setStartGameStep(StartGameStep.ERROR)
            }
        }
    }

    /**
     * Each onSuccess reply from the queue SDK is parsed as GameQueueResultBean and routed to
     * checkGameQueueResultBean, which decides between tips and starting the game.
     */
    private fun checkForQueue(dispatchMsg: String, startGame: (String) -> Unit) {
        Log.d(TAG, "排队流程开始: $dispatchMsg")
        setStartGameStep(StartGameStep.Queueing)
        WLCGGameQueueConfig.checkDispatchInfo(dispatchMsg, object : WLCGResultCallback {
            override fun onSuccess(msg: String) {
                val queueResultBean = GsonUtils.parseObject(msg, GameQueueResultBean::class.java)
                checkGameQueueResultBean(queueResultBean, startGame)
            }

            // Unlike the other failure paths, a queue failure sets ERROR without a toast or log.
            override fun onFailed(code: Int, msg: String) {
                setStartGameStep(StartGameStep.ERROR)
            }
        })
    }

    /**
     * Cancel results are only logged and the step is not changed here; CANCEL_QUEUE is reported
     * right after the request is sent, whatever its outcome.
     */
    fun cancelQueue() {
        WLCGGameQueueConfig.cancelQueue(object : WLCGResultCallback {
            override fun onSuccess(msg: String) {
                Log.d(TAG, "取消排队成功: $msg")
            }

            override fun onFailed(code: Int, msg: String) {
                Log.d(TAG, "取消排队失败，代码: $code 详细信息: $msg")
            }
        })
        LogReporter.log(LogEvent.CANCEL_QUEUE)
    }

    private fun checkGameQueueResultBean(
        queueResultBean: GameQueueResultBean,
        startGame: (String) -> Unit
    ) {
        // A non-empty sdkMsg means the queue is done. The start message is handed on before the
        // tips change.
        if (!TextUtils.isEmpty(queueResultBean.sdkMsg)) {
            startGame(queueResultBean.sdkMsg)
            setTips("排队成功，开始启动游戏")
        } else {
            val seatNo = queueResultBean.seatNo
            // A seatNo above zero is a waiting position rendered by getWaitingAnnotatedString, so
            // seatNo 3 shows the waiting text for position 3; zero or less falls to the
            // resource-allocation tip.
            if (seatNo > 0) {
                setTips(getWaitingAnnotatedString(seatNo))
            } else {
                setTips("排队成功，即将分配云资源")
            }
        }
    }
}
