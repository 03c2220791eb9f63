package app.config

import com.obrevo.queue.api.WLCGResultCallback

/**
 * Swaps the cancel result for 6621 or "success" and resets global state either way.
 */
class ResultForwarder(val callback: WLCGResultCallback?) : WLCGResultCallback {
    override fun onFailed(code: Int, msg: String) {
        callback?.onFailed(6621, msg)
        GlobalState.reset()
    }

    override fun onSuccess(msg: String) {
        callback?.onSuccess("success")
        GlobalState.reset()
    }

}
