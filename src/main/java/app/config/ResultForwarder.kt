package app.config

import com.obrevo.queue.api.WLCGResultCallback

/**
 * Swaps the cancel result for 6621 or "success" and resets global state either way, unless a later
 * queue session has started meanwhile.
 */
class ResultForwarder(val callback: WLCGResultCallback?) : WLCGResultCallback {
    private val queueToken = GlobalState.queueToken

    override fun onFailed(code: Int, msg: String) {
        callback?.onFailed(6621, msg)
        if (GlobalState.queueToken == queueToken) GlobalState.reset()
    }

    override fun onSuccess(msg: String) {
        callback?.onSuccess("success")
        if (GlobalState.queueToken == queueToken) GlobalState.reset()
    }

}
