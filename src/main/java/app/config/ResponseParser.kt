/*
 * Parses each query response and branches on its JSON "code". For 4000 (still queued) it pushes
 * the timeout back and reports the seat. For 200 it forwards sdkMsg and resets GlobalState. For
 * 500 it does nothing. Any other code reports 6620, cancels the queue and resets. Network failures
 * reach onFailed, which ignores them.
 */
package app.config

import com.obrevo.queue.api.WLCGGameQueueResult
import com.obrevo.queue.api.WLCGResultCallback
import com.obrevo.utils.WLCGGsonUtils
import com.obrevo.utils.WLCGSignUtils
import java.util.UUID
import org.json.JSONObject

class ResponseParser : WLCGResultCallback {
    override fun onFailed(code: Int, msg: String) {
    }

    override fun onSuccess(msg: String) {
        try {
            val result = WLCGGameQueueResult()
            val json = JSONObject(msg)
            when (json.optInt("code", -1)) {
                4000 -> {
                    val session = GlobalState.messageLooper
                    if (session?.running == true)
                        // Removes the pending what-48 timeout message before posting a fresh one,
                        // so the timeout fires only 150 s after the latest 4000 response.
                        session.handler?.removeMessages(48)
                    // Restart the timeout task
                    GlobalState.messageLooper?.let {
                        if (it.running) {
                            it.handler?.run {
                                sendMessageDelayed(obtainMessage(48, GlobalState.timeoutTask), 150000L)
                            }
                        }
                    }
                    val dataJson = json.getJSONObject("data")
                    // A missing seatNo becomes Long.MAX_VALUE, so the coerce below keeps the
                    // earlier minimum.
                    result.seatNo = dataJson.optLong("seatNo", Long.MAX_VALUE)
                    result.queueSize = dataJson.optLong("queuingSize", Long.MAX_VALUE)
                    // Never report a seat number higher than one already reported
                    GlobalState.minSeatNo = result.seatNo.coerceAtMost(GlobalState.minSeatNo)
                    result.seatNo = GlobalState.minSeatNo
                    GlobalState.callbackDelegate.callback?.onSuccess(WLCGGsonUtils.toJSONString(result))
                }

                200 -> {
                    val dataJson = json.getJSONObject("data")
                    result.sdkMsg = dataJson.optString("sdkMsg")
                    GlobalState.callbackDelegate.callback?.onSuccess(WLCGGsonUtils.toJSONString(result))
                    // Runs after the callback has been read and called, so the success is
                    // delivered before the state is cleared.
                    GlobalState.reset()
                }

                500 -> {
                }
                // Reports the failure once, leaves the queue and ends the polling.
                else -> {
                    GlobalState.callbackDelegate.callback?.onFailed(6620, json.optString("msg"))
                    // Cancels only when a token exists; ResultForwarder(null) notifies no caller.
                    if (!GlobalState.queueToken.isNullOrBlank()) GlobalState.requester.cancel(
                        GlobalState.hostUrl!!,
                        GlobalState.queueToken,
                        GlobalState.tenantKey!!,
                        WLCGSignUtils.md5EncodeContent(UUID.randomUUID().toString()),
                        ResultForwarder(null)
                    )
                    GlobalState.reset()
                }
            }

        } catch (e: Exception) {
            // Malformed JSON or a missing "data" object ends up here and is only printed, with no
            // callback.
            e.printStackTrace()
        }
    }

}
