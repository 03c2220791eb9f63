package com.obrevo.solid.callback

/**
 * 端侧视频控制（比如端侧没有这些硬件时可能需要关闭麦克和相机）
 */
interface WLCGVideoListener {

    /**
     * 请求开启相机
     * @param extraData json
     * 获取方式 jsonObj.optString("extraData")
     */
    fun onRemoteStartRequestVideo(extraData: String)

    /**
     * 请求关闭相机
     * @param extraData json
     * 获取方式 jsonObj.optString("extraData")
     */
    fun onRemoteStopRequestVideo(extraData: String)
}
