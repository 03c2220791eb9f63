/*
 * Exposes two listener objects for file transfer, one for sending and one for receiving. Each
 * listener reports start, progress as current and total values, completion, error and cancel, and
 * every call carries an extraData string. The receiving listener's error and cancel calls pass no
 * File, while the sending listener's calls do.
 */
package com.obrevo.solid.callback

import java.io.File

/**
 * 端侧文件传输接口
 */
interface WLCGFileAbility {
    /**
     * 发送文件
     */
    interface SendFileListener {
        fun onStart(file: File, extraData: String)
        fun onProgress(file: File, current: Long, total: Long, extraData: String)
        fun onComplete(file: File, extraData: String)
        fun onError(file: File, extraData: String)
        fun onCancel(file: File, extraData: String)
    }

    /**
     * 接收文件
     */
    interface RecieveFileListener {
        fun onStart(file: File, extraData: String)
        fun onProgress(file: File, current: Long, total: Long, extraData: String)
        fun onComplete(file: File, extraData: String)
        fun onError(extraData: String)
        fun onCancel(extraData: String)
    }

    /**
     * 文件传输状态回调
     * @return 监听回调
     */
    fun getSendFileListener(): SendFileListener

    /**
     * 文件接收状态回调
     * @return 监听回调
     */
    fun getRecieveFileListener(): RecieveFileListener
}
