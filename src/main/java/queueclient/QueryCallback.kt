/*
 * Adapts the HTTP callback for query requests. Success bodies go to ResponseParser for dispatch by
 * code. Failures are logged and passed to its onFailed, which does nothing.
 */
package queueclient

import com.obrevo.http.ResponseSuccessFulCallback
import com.obrevo.queue.api.WLCGResultCallback
import com.obrevo.utils.log.WLLog
import okhttp3.Call
import app.config.ResponseParser

internal class QueryCallback(
    callback: ResponseParser?,
    val api: QueueApiImpl
) : ResponseSuccessFulCallback() {

    val callback: WLCGResultCallback? = callback

    override fun onCallbackSuccess(call: Call, result: String) {
        callback?.onSuccess(result)
    }

    override fun onFail(code: Int, msg: String) {
        WLLog.e(LOG_TAG, "query Queue onFailed: code=$code, msg=$msg ")
        callback?.onFailed(code, msg)
    }

    companion object {
        private const val LOG_TAG = "IWLCGGameQueueApi"
    }
}
