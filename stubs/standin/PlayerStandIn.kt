/*
 * Stand-in for the cloud-gaming player plugin (the host program behind WLCGGame: video, streaming
 * and the remote game are not rebuilt). startGame puts a SurfaceView in the given layout, paints a
 * solid frame on it while its surface is valid, and reports connected, first frame, channel state 1
 * and, every second, statistics from its own counters (latency and loss of a ping to the chosen
 * node of the vendor host stand-in; fps and bytes per second of what it painted, sent and received).
 * getNode measures the nodes that the vendor host lists and answers with the fastest. exitGame ends
 * the session of its start message in QueueState. Every input
 * and message from the app is kept in [received]; [remote] plays the remote game's part.
 */
package standin

import android.app.Activity
import android.content.Context
import android.graphics.Color
import android.os.Build
import android.os.Handler
import android.os.Looper
import android.view.KeyEvent
import android.view.MotionEvent
import android.view.SurfaceView
import android.view.ViewGroup
import android.widget.FrameLayout
import com.eldanex.bridge.WLCGGame
import com.eldanex.bridge.entity.AudioChannelTypeEnum
import com.eldanex.bridge.entity.GenericMethodEnum
import com.eldanex.bridge.entity.MeasureSpeedConfigEnum
import com.eldanex.bridge.entity.StartGameEntity
import com.eldanex.bridge.listener.CheckPlayPerformanceListener
import com.eldanex.bridge.listener.DownloadWithPlayListener
import com.eldanex.bridge.listener.IWeChatFunCallback
import com.eldanex.bridge.listener.ResultCallBackListener
import com.eldanex.bridge.listener.WLCGListener
import com.miberex.virtual_control.utils.VcMouseLiveData
import com.obrevo.solid.abs.IWeChatFactor
import com.obrevo.solid.callback.UploadCallback
import com.obrevo.solid.callback.WLCGChannelListener
import com.obrevo.solid.callback.WLCGLocalAbility
import com.obrevo.solid.callback.WLCGStreamListener
import com.obrevo.solid.entity.constant.WLCGSDKUrlConstant
import org.json.JSONException
import org.json.JSONObject
import java.net.HttpURLConnection
import java.net.URL
import java.util.concurrent.CopyOnWriteArrayList
import java.util.concurrent.Executors
import java.util.concurrent.ScheduledExecutorService
import java.util.concurrent.TimeUnit
import java.util.concurrent.atomic.AtomicLong
import kotlin.concurrent.thread

class PlayerStandIn : WLCGGame {
    /** What the app sent, in order: the WLCGGame method's name, then its arguments. */
    val received = CopyOnWriteArrayList<List<Any?>>()
    private val main = Handler(Looper.getMainLooper())
    @Volatile private var stream: WLCGStreamListener? = null
    @Volatile private var channel: WLCGChannelListener? = null
    @Volatile private var ability: WLCGLocalAbility? = null
    private var key = ""
    private var sdkMsg = ""
    @Volatile private var nodeId = ""
    @Volatile private var nodeUrl: String? = null
    @Volatile private var surfaceView: SurfaceView? = null
    private var ticker: ScheduledExecutorService? = null
    private val frames = AtomicLong()
    private val bytes = AtomicLong()
    private var probes = 0
    private var lostProbes = 0

    init {
        current = this
    }

    override fun init(oaid: String?, context: Context?, key: String?, iv: String?) {
        this.key = key.orEmpty()
    }

    override fun setSimpleSdkListenerOrAbility(gameRootView: Any?) {
        when (gameRootView) {
            is WLCGStreamListener -> stream = gameRootView
            is WLCGChannelListener -> channel = gameRootView
            is WLCGLocalAbility -> ability = gameRootView
        }
    }

    override fun startGame(activity: Activity?, baseLayout: FrameLayout, playSceneEntity: StartGameEntity, sdkListener: WLCGListener?) {
        sdkMsg = playSceneEntity.sdkMsg
        val view = SurfaceView(baseLayout.context)
        baseLayout.addView(view, FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT))
        surfaceView = view
        main.post {
            stream?.onConnectState(CONNECTED, session().toString())
            stream?.onFirstFrame(0)
            channel?.onChannelState(1)
        }
        ticker = Executors.newSingleThreadScheduledExecutor().apply {
            // a frame that fails to paint (the surface going away meanwhile) must not end the painting
            scheduleWithFixedDelay({ runCatching(::paintFrame) }, 0, 40, TimeUnit.MILLISECONDS)
            scheduleWithFixedDelay(::reportStatistics, 1, 1, TimeUnit.SECONDS)
        }
    }

    private fun paintFrame() {
        val holder = surfaceView?.holder ?: return
        if (!holder.surface.isValid) return
        val canvas = holder.lockCanvas() ?: return
        canvas.drawColor(Color.rgb(16, 48, 80))
        bytes.addAndGet(canvas.width * canvas.height * 4L)
        holder.unlockCanvasAndPost(canvas)
        frames.incrementAndGet()
    }

    private fun reportStatistics() {
        val latency = measure(nodeUrl ?: (WLCGSDKUrlConstant.PING_URL + "/nodes"))
        probes++
        if (latency < 0) lostProbes++
        val data = JSONObject().put("latency", latency).put("packetLossRate", "%.1f".format(lostProbes * 100.0 / probes))
            .put("fps", frames.getAndSet(0)).put("bandWidth", bytes.getAndSet(0))
        main.post { stream?.onStreamStatisticsData(data.toString()) }
    }

    /** Milliseconds a GET of [url] takes to answer 200, or -1. */
    private fun measure(url: String): Long = try {
        val start = System.nanoTime()
        val connection = URL(url).openConnection() as HttpURLConnection
        connection.connectTimeout = 2000
        connection.readTimeout = 2000
        val ok = connection.responseCode == 200
        connection.inputStream.use { it.readBytes() }
        if (ok) (System.nanoTime() - start) / 1_000_000 else -1
    } catch (e: Exception) {
        -1
    }

    override fun getNode(baseListener: ResultCallBackListener) {
        thread(name = "PlayerStandIn-getNode") {
            val result = try {
                val list = JSONObject(URL(WLCGSDKUrlConstant.PING_URL + "/nodes").readText()).getJSONArray("nodes")
                val best = (0 until list.length()).map { list.getJSONObject(it) }
                    .map { it to measure(it.getString("url")) }.filter { it.second >= 0 }.minByOrNull { it.second }
                    ?: throw IllegalStateException("no node answers")
                nodeId = best.first.getString("nodeId")
                nodeUrl = best.first.getString("url")
                JSONObject().put("nodeResult", JSONObject().put("nodeId", nodeId).put("latency", best.second)).toString()
            } catch (e: Exception) {
                main.post { baseListener.error(-1, e.toString()) }
                return@thread
            }
            main.post {
                try {
                    baseListener.success(result)
                } catch (e: JSONException) {
                    baseListener.error(-1, e.toString())
                }
            }
        }
    }

    private fun session() = JSONObject().put("key", key).put("model", Build.MODEL).put("nodeId", nodeId).put("sdkMsg", sdkMsg)

    override fun getBizData(): String = session().toString()

    /**
     * The remote game's side: "channel" sends [data] under [key] on the channel, "input" asks for
     * text input ([key] "true") or closes it, "cursor" shows or hides the game's cursor ([data] is its
     * style: isShow, optional base64 data), "exit" ends the game remotely, "disconnect" drops the
     * connection.
     */
    fun remote(event: String, key: String = "", data: String = "{}") = main.post {
        bytes.addAndGet(data.length.toLong())
        when (event) {
            "channel" -> channel?.receiveRemoteChannelDataWithKey(key, data.toByteArray())
            "input" -> ability?.onRemoteRequestInputText(key.toBoolean(), data)
            "cursor" -> VcMouseLiveData.sMouseStyleLiveData.value = JSONObject(data)
            "exit" -> stream?.onRemoteExit(0, data)
            "disconnect" -> stream?.onConnectState(DISCONNECTED, data)
        }
    }

    private fun record(vararg call: Any?) {
        received.add(call.toList())
        bytes.addAndGet(call.sumOf { (it as? ByteArray)?.size ?: it.toString().length }.toLong())
    }

    override fun exitGame(isCloudText: Boolean) {
        record("exitGame", isCloudText)
        ticker?.shutdownNow()
        ticker = null
        surfaceView?.let { view -> main.post { (view.parent as? ViewGroup)?.removeView(view) } }
        surfaceView = null
        // the game's session ends and frees its seat, as the cloud does (sdkMsg is the start message)
        runCatching { QueueState.end(JSONObject(sdkMsg).getString("sessionId")) }
    }

    override fun sendMSGToGame(t: String?) = record("sendMSGToGame", t)
    override fun sendDataToGame(data: ByteArray?, type: Int) = record("sendDataToGame", data?.let { String(it) }, type)
    override fun sendDataToGameWithKey(key: String?, data: ByteArray?, type: Int) = record("sendDataToGameWithKey", key, data?.let { String(it) }, type)
    override fun onKeyBoardEvent(action: Int, code: Int) = record("onKeyBoardEvent", action, code)
    override fun onMouseEvent(action: Int, buttonState: Int, x: Float, y: Float, direction: Float, triggerButton: Float) =
        record("onMouseEvent", action, buttonState, x, y, direction, triggerButton)
    override fun onGamePadButton(buttonId: Int, buttonAction: Int, x: Int, y: Int) = record("onGamePadButton", buttonId, buttonAction, x, y)
    override fun onGamePadAxis(buttonId: Int, buttonState: Int, leftOffset: Int, rightOffset: Int, topOffset: Int) =
        record("onGamePadAxis", buttonId, buttonState, leftOffset, rightOffset, topOffset)
    override fun setGamePadUserIndex(userIndex: Int) = record("setGamePadUserIndex", userIndex)
    override fun genericMethod(setting: GenericMethodEnum?, param: String?) = record("genericMethod", setting, param)
    override fun onResume() = record("onResume")
    override fun onPause() = record("onPause")

    // The rest of the contract: the app does not use it, the stand-in keeps what it is sent.
    override fun reconnectServer() = record("reconnectServer")
    override fun openVibration(enable: Boolean) = record("openVibration", enable)
    override fun reStartGame() = record("reStartGame")
    override fun onCustomTouchEvent(event: MotionEvent?) = record("onCustomTouchEvent", event)
    override fun openSensor(b: Boolean) = record("openSensor", b)
    override fun sendAudioPCMDataToGame(shorts: ShortArray?) = record("sendAudioPCMDataToGame", shorts?.size)
    override fun setDeviceType(i: Int) = record("setDeviceType", i)
    override fun defaultOnKeyUp(keyCode: Int, event: KeyEvent?) = record("defaultOnKeyUp", keyCode)
    override fun defaultOnKeyDown(keyCode: Int, event: KeyEvent?) = record("defaultOnKeyDown", keyCode)
    override fun cancelDownloadFile(remotePath: String?) = record("cancelDownloadFile", remotePath)
    override fun downloadFile(remotePath: String?) = record("downloadFile", remotePath)
    override fun cancelUploadFile(fileName: String?) = record("cancelUploadFile", fileName)
    override fun uploadFile(fileName: String?, localFilePah: String?, callback: UploadCallback?) = record("uploadFile", fileName, localFilePah)
    override fun setWeChatFunCallback(weChatFactor: IWeChatFactor?, iWeChatFunCallback: IWeChatFunCallback?) = record("setWeChatFunCallback")
    override fun keepAliveForGame() = record("keepAliveForGame")
    override fun setMicroterminalInfo(connectString: String?) = record("setMicroterminalInfo", connectString)
    override fun getNode(url: String?, module: MeasureSpeedConfigEnum?, byTime: Boolean, baseListener: ResultCallBackListener) = getNode(baseListener)
    override fun getNode(url: String?, baseListener: ResultCallBackListener) = getNode(baseListener)
    override fun setGameResolution(width: Int, height: Int) = record("setGameResolution", width, height)
    override fun setFps(fps: Int) = record("setFps", fps)
    override fun setBitrateGear(bitrate: Int) = record("setBitrateGear", bitrate)
    override fun setBitrateRange(maxBitRate: Int, minBitRate: Int) = record("setBitrateRange", maxBitRate, minBitRate)
    override fun setReceiveDateTime(context: Context?, second: Int) = record("setReceiveDateTime", second)
    override fun getNodeList(baseListener: ResultCallBackListener) = getNode(baseListener)
    override fun getNodeList(url: String?, baseListener: ResultCallBackListener) = getNode(baseListener)
    override fun sendStrToClipboard(reportContent: String?) = record("sendStrToClipboard", reportContent)
    override fun switchAudioChannel(enable: Boolean, audioChannelType: Int, captionChannelInfoId: Int) = record("switchAudioChannel", enable, audioChannelType, captionChannelInfoId)
    override fun openDebug(enable: Boolean, network: Int) = record("openDebug", enable, network)
    override fun setAudioChannelType(audioChannelTypeEnum: AudioChannelTypeEnum?) = record("setAudioChannelType", audioChannelTypeEnum)
    override fun sendCameraEncodeStream(bytes: ByteArray?) = record("sendCameraEncodeStream", bytes)
    override fun setCameraEncodeConfig(configJson: String?) = record("setCameraEncodeConfig", configJson)
    override fun openAutoReconnectServer(isOpen: Boolean) = record("openAutoReconnectServer", isOpen)
    override fun openAutoReconnectServer(isOpen: Boolean, time: Int, internal: Int) = record("openAutoReconnectServer", isOpen, time, internal)
    override fun setDownloadWithPlay(downloadWithPlayListener: DownloadWithPlayListener?) = record("setDownloadWithPlay")
    override fun sendHighFqDataToGame(modelName: String?, data: ByteArray?, type: Int) = record("sendHighFqDataToGame", modelName, data, type)
    override fun gamePadConvertMouse(enable: Boolean) = record("gamePadConvertMouse", enable)
    override fun reportToPaasInPlugin(test: Int, user_id: String?) = record("reportToPaasInPlugin", test, user_id)
    override fun defaultOnGenericMotionEvent(event: MotionEvent?) = record("defaultOnGenericMotionEvent", event)
    override fun onRemoteControllButton(type: Int, value: Int) = record("onRemoteControllButton", type, value)
    override fun setUA(path: String?) = record("setUA", path)
    override fun setOAID(oad: String?) = record("setOAID", oad)
    override fun onCustomMouseEvent(eventAction: Int, eventZ: Int, eventX: Int, eventY: Int) = record("onCustomMouseEvent", eventAction, eventZ, eventX, eventY)
    override fun checkHevcPlayPerformance(context: Activity?, isStartGame: Boolean, listener: CheckPlayPerformanceListener?) = record("checkHevcPlayPerformance", isStartGame)

    companion object {
        const val CONNECTED = 1
        const val DISCONNECTED = 8

        /** The player that the plugin manager loaded last. */
        @Volatile
        var current: PlayerStandIn? = null
    }
}
