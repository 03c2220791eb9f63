/*
 * Callback interface that reports an upload's result and its progress, both as strings.
 */
package com.obrevo.solid.callback

/**
 * 文件上传的接口
 */
interface UploadCallback {
    fun result(result: String)
    fun progress(progress: String)
}
