/*
 * Adapts the HTTP callback for cancel requests to WLCGResultCallback. A successful body goes to
 * the forwarder unchanged. A failure is logged and then passed on with its original code.
 */
package queueclient

import com.obrevo.http.ResponseSuccessFulCallback
import com.obrevo.queue.api.WLCGResultCallback
import com.obrevo.utils.log.WLLog
import okhttp3.Call
import app.config.ResultForwarder

internal class CancelCallback(callback: ResultForwarder?, val api: QueueApiImpl) :
    ResponseSuccessFulCallback() {

    val callback: WLCGResultCallback? = callback

    override fun onCallbackSuccess(call: Call, result: String) {
        callback?.onSuccess(result)
    }

    override fun onFail(code: Int, msg: String) {
        WLLog.e(LOG_TAG, "cancel Queue onFailed: code=$code, msg=$msg ")
        // ResultForwarder replaces this code with 6621 before notifying its own callback.
        callback?.onFailed(code, msg)
    }

    companion object {
        private const val LOG_TAG = "IWLCGGameQueueApi"

    }
}
