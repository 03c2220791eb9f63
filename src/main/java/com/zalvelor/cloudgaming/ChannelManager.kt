/*
 * Connects the app to the cloud game instance's data channel. Outgoing JSON objects are turned
 * into UTF-8 bytes and sent under a key through WLCGConfig. Incoming keyed payloads are parsed
 * into JSONObject and published as RemoteChannelEvent on a shared flow that any collector can
 * read. When the channel reports state 1, an empty "appInit" message is sent two seconds later on
 * the main dispatcher. Unkeyed incoming data is only logged.
 */
package com.zalvelor.cloudgaming

import android.util.Log
import com.zalvelor.cloudgaming.data.RemoteChannelEvent
import com.obrevo.solid.callback.WLCGChannelListener
import com.eldanex.gamesdk.WLCGConfig
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.asSharedFlow
import kotlinx.coroutines.channels.BufferOverflow
import kotlinx.coroutines.launch
import org.json.JSONObject

object ChannelManager : WLCGChannelListener {
    private val scope = CoroutineScope(SupervisorJob() + Dispatchers.Main)

    /**
     * There is no replay, so events that arrive while nothing is collecting are lost. When 32
     * events are waiting on a slow collector, the oldest is dropped so the SDK callback never
     * suspends.
     */
    private val _remoteChannelWithKey = MutableSharedFlow<RemoteChannelEvent>(
        extraBufferCapacity = 32,
        onBufferOverflow = BufferOverflow.DROP_OLDEST
    )
    val remoteChannelWithKeyEvents: SharedFlow<RemoteChannelEvent> = _remoteChannelWithKey.asSharedFlow()


    private fun byteArrayToJSONObject(byteArray: ByteArray): JSONObject {
        // Empty input parses as an empty object. Text that is not JSON makes JSONObject throw a
        // JSONException into the caller.
        val string = if (byteArray.isEmpty()) "{}" else String(byteArray, Charsets.UTF_8).trim()
        return JSONObject(string)
    }

    fun sendDataToGame(data: ByteArray) {
        WLCGConfig.sendDataToGame(data, data.size)
    }

    private fun sendDataToGameWithKey(key: String, byteArray: ByteArray) {
        WLCGConfig.sendDataToGameWithKey(key, byteArray, byteArray.size)
    }

    fun sendDataToGameWithKey(key: String, obj: JSONObject) {
        val string = obj.toString()
        // Kotlin's toByteArray defaults to UTF-8, which matches the decoding in
        // byteArrayToJSONObject.
        val byteArray = string.toByteArray()
        sendDataToGameWithKey(key, byteArray)
        Log.d(TAG, "发送管道数据：${key}，${string}")
    }

    // 监听管道状态，初次可监听是否connected（已连接）
    override fun onChannelState(channelState: Int) {
        Log.d(TAG, "管道连接状态：${channelState}")
        if (channelState == 1) {
            // Each state-1 report schedules its own delayed appInit, so repeated reports send
            // repeated messages.
            scope.launch {
                delay(2000)
                sendDataToGameWithKey("appInit", JSONObject())
            }
        }
    }

    override fun receiveRemoteChannelData(byteArray: ByteArray) {
        Log.d(TAG, "收到来⾃云端实例的管道数据：${byteArrayToJSONObject(byteArray)}")
    }

    override fun receiveRemoteChannelDataWithKey(key: String, byteArray: ByteArray) {
        // Parsing runs before emitting, so a malformed payload throws here and nothing is emitted.
        val json = byteArrayToJSONObject(byteArray)
        if (!_remoteChannelWithKey.tryEmit(RemoteChannelEvent(key, json))) {
            Log.e(TAG, "管道异常，事件 ${key} 未投递")
        }
        Log.d(TAG, "收到来⾃云端实例带key的管道数据：${key}，${json}")
    }
}
