/*
 * Forwards queue results to whichever callback is currently set, and drops them while it is null.
 */
package app.config

import com.obrevo.queue.api.WLCGResultCallback

class CallbackDelegate : WLCGResultCallback {
    var callback: WLCGResultCallback? = null
    override fun onFailed(code: Int, msg: String) {
        callback?.onFailed(code, msg)
    }

    override fun onSuccess(msg: String) {
        callback?.onSuccess(msg)
    }

}
