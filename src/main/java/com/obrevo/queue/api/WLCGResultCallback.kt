package com.obrevo.queue.api

/**
 * 队列排状结果回调
 */
interface WLCGResultCallback {
    /**
     * 回调成功
     */
    fun onSuccess(msg: String)

    /**
     * 回调失败
     */
    fun onFailed(code: Int, msg: String)
}
