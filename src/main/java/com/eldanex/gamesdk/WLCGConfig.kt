/*
 * A single shared entry point that installs the player plugin and forwards the app's calls to it.
 * init stores the application context and writes the host and tenant key into CloudGameService. It
 * then registers the ping-config and broadcast services, asks for the decode white list, and loads
 * the plugin on a new thread. On success the loaded WLCGGame is initialised, given any listeners
 * already stored, and only then assigned to game. Listener setters store the listener and also
 * pass it on when game exists, so listeners set before or after loading both reach the player.
 * Other calls forward to game and do nothing while it is null.
 */
package com.eldanex.gamesdk

import android.app.Activity
import android.content.Context
import android.media.MediaCodecList
import android.os.Build
import android.util.TimingLogger
import android.widget.FrameLayout
import app.plugin.load.Plugin
import app.plugin.load.PluginLoadListener
import app.plugin.load.PluginLoadTask
import com.eldanex.bridge.WLCGGame
import com.eldanex.bridge.entity.BroadcastCallbackEnum
import com.eldanex.bridge.entity.GenericMethodEnum
import com.eldanex.bridge.entity.StartGameEntity
import com.eldanex.bridge.listener.ResultCallBackListener
import com.eldanex.bridge.listener.WLCGListener
import com.eldanex.gamesdk.entity.WLPluginInstallResult
import com.obrevo.bussiness.config.service.HandleBroadcastReceiverProtocol
import com.obrevo.bussiness.config.service.WLCGPingConfigProtocol
import com.obrevo.bussiness.config.service.impl.HandleBroadcastReceiverImpl
import com.obrevo.bussiness.config.service.impl.WLCGPingConfigImpl
import com.obrevo.solid.callback.WLCGChannelListener
import com.obrevo.solid.callback.WLCGLocalAbility
import com.obrevo.solid.callback.WLCGStreamListener
import com.obrevo.solid.entity._enum.CodecTypeEnum
import com.obrevo.utils.WLCGTAGUtils
import com.obrevo.utils.log.WLLog
import com.obrevo.utils.prototol.WLCGProtocolService
import com.well_link.shadow.core.manager.PluginInstaller
import com.well_link.shadow.core.manager.PluginManager
import java.io.File
import org.json.JSONObject
import plugin.patch.local.PatchPluginServiceImpl

/**
 * 云游戏 SDK 入口：安装播放器插件，把 App 的调用转交给播放器 [WLCGGame]。
 */
object WLCGConfig {
    private val TAG = WLCGTAGUtils.buildLogTAG("WLCGConfig")
    private const val PART_KEY = "wlcg_player"

    @Volatile
    private var game: WLCGGame? = null
    /**
     * Used again by startGame and exitGame to register and unregister the broadcast receiver.
     */
    internal var context: Context? = null
    private var streamListener: WLCGStreamListener? = null
    private var channelListener: WLCGChannelListener? = null
    private var localAbility: WLCGLocalAbility? = null

    /** 设备解码白名单：视频 MIME 类型 -> 可硬解的机型（"*" 为全部） */
    @Volatile
    private var deviceDecodeWhiteList: String? = null

    /**
     * Sets up the session (host, tenant key = appKey), asks for the device decode white list and
     * installs the player plugin on a worker thread; [callback] gets the install's outcome.
     */
    fun init(hostUrl: String, context: Context, appId: String, appKey: String, callback: (WLPluginInstallResult) -> Unit) {
        // The application context is stored, not the context passed in.
        val appContext = context.applicationContext
        this.context = appContext
        CloudGameService.getInstance().let {
            it.hostUrl = hostUrl
            it.mTenantKey = appKey
        }
        WLCGProtocolService.registerService(WLCGPingConfigProtocol::class.java, WLCGPingConfigImpl())
        WLCGProtocolService.registerService(HandleBroadcastReceiverProtocol::class.java, HandleBroadcastReceiverImpl())
        // The list arrives through the callback, possibly later. Until then deviceDecodeWhiteList
        // is null, and getMediaCodecType treats it as empty, which gives H264.
        WLCGProtocolService.getService(WLCGPingConfigProtocol::class.java)
            .requestDeviceDecodeWhiteList(appContext, appKey) { deviceDecodeWhiteList = it }

        // The patched plugin file is passed only when it exists as a regular file; otherwise the
        // installer gets null.
        val plugin = Plugin(appContext, PART_KEY, PluginManager(), PluginInstaller(PART_KEY,
            File(appContext.filesDir, PatchPluginServiceImpl.PATCHED_PLUGIN).takeIf { it.isFile }))
        Thread(PluginLoadTask(plugin, object : PluginLoadListener {
            override fun onStart() {
                WLLog.d(TAG, "install $PART_KEY")
            }

            override fun onSuccess(partKey: String, loaded: WLCGGame?, timer: TimingLogger) {
                // A null game is turned into an IllegalStateException thrown from onSuccess, so
                // neither game nor callback is set.
                val player = loaded ?: throw IllegalStateException("$partKey is not loaded")
                player.init("", appContext, appId, appKey)
                // listOfNotNull skips listeners that were never set; the rest are passed in the
                // order stream, channel, local ability.
                listOfNotNull(streamListener, channelListener, localAbility).forEach { player.setSimpleSdkListenerOrAbility(it) }
                // Set after init and the listeners, so forwarding calls reach only a player that
                // is already set up.
                game = player
                callback(WLPluginInstallResult(true, 0, "$partKey installed"))
            }

            override fun onError(partKey: String, e: Exception, timer: TimingLogger) {
                WLLog.e(TAG, "install $partKey failed: $e")
                callback(WLPluginInstallResult(false, -1, "$partKey install failed: $e"))
            }
        }), "WLCGPluginLoad").start()
    }

    fun setWLCGChannelListener(listener: WLCGChannelListener) {
        channelListener = listener
        game?.setSimpleSdkListenerOrAbility(listener)
    }

    fun setWLCGLocalAbility(ability: WLCGLocalAbility) {
        localAbility = ability
        game?.setSimpleSdkListenerOrAbility(ability)
    }

    fun setWLCGStreamListener(listener: WLCGStreamListener) {
        streamListener = listener
        game?.setSimpleSdkListenerOrAbility(listener)
    }

    /** 开始游戏；期间把响铃模式的变化转给播放器 */
    fun startGame(activity: Activity?, frameLayout: FrameLayout, startGameEntity: StartGameEntity, listener: WLCGListener?) {
        // With no game, the only effect is onStartGameFail(-1, …) on streamListener, if one is
        // set.
        val player = game ?: return run { streamListener?.onStartGameFail(-1, "$PART_KEY is not installed") }
        // Only AudioRingerMode broadcasts are forwarded, with their value, as updateAudioRingMode.
        WLCGProtocolService.getService(HandleBroadcastReceiverProtocol::class.java)?.register(context) { type, value ->
            if (type == BroadcastCallbackEnum.AudioRingerMode) player.genericMethod(GenericMethodEnum.updateAudioRingMode, value)
        }
        player.startGame(activity, frameLayout, startGameEntity, listener)
    }

    fun onResume() {
        game?.onResume()
    }

    fun onPause() {
        game?.onPause()
    }

    fun exitGame() {
        WLCGProtocolService.getService(HandleBroadcastReceiverProtocol::class.java)?.unRegister(context)
        game?.exitGame(false)
    }

    fun getNode(listener: ResultCallBackListener) {
        // With no game, the listener gets error -1 instead.
        game?.getNode(listener) ?: listener.error(-1, "$PART_KEY is not installed")
    }

    /**
     * The best codec ([CodecTypeEnum] value) that the device has a decoder for and that the white
     * list allows for its model; H264 otherwise.
     */
    fun getMediaCodecType(): Int {
        // The MIME types that any decoder on the device supports.
        val decoders = MediaCodecList(MediaCodecList.REGULAR_CODECS).codecInfos
            .filter { !it.isEncoder }.flatMap { it.supportedTypes.asList() }.toSet()
        // A null list parses as "{}". An unparseable one is logged and replaced by an empty
        // object, so the result falls back to H264.
        val whiteList = try {
            JSONObject(deviceDecodeWhiteList ?: "{}")
        } catch (e: Exception) {
            WLLog.e(TAG, "device decode white list: $e")
            JSONObject()
        }
        // AV1 is tried before H265. For example, if H265's MIME array holds "*" and the device
        // decodes H265 but not AV1, H265's value is returned. A model match needs Build.MODEL to
        // equal an entry exactly.
        return listOf(CodecTypeEnum.AV1, CodecTypeEnum.H265).firstOrNull { codec ->
            val models = whiteList.optJSONArray(codec.mimeType)
            codec.mimeType in decoders && models != null &&
                (0 until models.length()).any { models.optString(it) == "*" || models.optString(it) == Build.MODEL }
        }?.value ?: CodecTypeEnum.H264.value
    }

    /**
     * Empty string when there is no game or its bizData is null.
     */
    fun getBizData(): String = game?.bizData.orEmpty()

    fun sendDataToGame(data: ByteArray, type: Int) {
        game?.sendDataToGame(data, type)
    }

    fun sendDataToGameWithKey(key: String, data: ByteArray, type: Int) {
        game?.sendDataToGameWithKey(key, data, type)
    }

    fun sendMSGToGame(msg: String) {
        game?.sendMSGToGame(msg)
    }

    /** [action] 0 按下，1 松开 */
    fun onKeyBoardEvent(code: Int, action: Int) {
        // Arguments reach the player in the order action, then code.
        game?.onKeyBoardEvent(action, code)
    }

    /** The absolute axes travel as the player's last two values. */
    fun onMouseEventKeyCode(key: Int, action: Int, relX: Float, relY: Float, absX: Float, absY: Float) {
        game?.onMouseEvent(action, key, relX, relY, absX, absY)
    }

    /** The axis code goes as the player's id, x and y as its first two offsets. */
    fun onGamePadAxis(userIndex: Int, type: Int, x: Int, y: Int) {
        game?.run {
            // The user index is set before each event, so events from different pads go to the
            // right user.
            setGamePadUserIndex(userIndex)
            // The unused positions of the player's call are filled with 0.
            onGamePadAxis(type, 0, x, y, 0)
        }
    }

    fun onGamePadButton(userIndex: Int, key: Int, action: Int) {
        game?.run {
            setGamePadUserIndex(userIndex)
            onGamePadButton(key, action, 0, 0)
        }
    }
}
