package com.obrevo.solid.callback

import org.json.JSONException

/**
 * 长连接通道数据回调
 */
interface WLCGChannelListener {


    /**
     * APP长连接状态
     * @param channelState 长连接状态
     */
    fun onChannelState(channelState: Int)

    /**
     * 收到的远端透传消息
     * @param byteArray json
     */
    @Throws(JSONException::class)
    fun receiveRemoteChannelData(byteArray: ByteArray)

    /**
     * 收到的远端频道数据
     * @param key       收到的key
     * @param byteArray 消息体
     */
    @Throws(JSONException::class)
    fun receiveRemoteChannelDataWithKey(key: String, byteArray: ByteArray)
}
