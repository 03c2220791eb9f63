package com.obrevo.solid.callback

/**
 * 端侧音频控制（比如端侧没有这些硬件时可能需要关闭麦克和相机）
 */
interface WLCGAudioListener {

    /**
     * 请求开启麦克风
     * @param extraData json
     * 获取方式 jsonObj.optString("extraData")
     */
    fun onRemoteStartRequestAudio(extraData: String)

    /**
     * 请求关闭麦克风
     * @param extraData json
     * 获取方式 jsonObj.optString("extraData")
     */
    fun onRemoteStopRequestAudio(extraData: String)
}
