/*
 * Stand-in for the queue endpoints of the SDK vendor's host (the hostUrl given to WLCGConfig.init):
 * POST /sdk_api/queue/search_queue_info and /sdk_api/queue/cancel over QueueState. A request is
 * {auth, verify}: verify must be the MD5 of auth, and auth decrypts with WLCGSignUtils' key to
 * "token=…&channel=…&requestId=…". A poll answers 4000 with the seat and queue size while the
 * session waits, 200 with its start message once it has a seat; a cancel takes it out of the queue.
 * While [HOST] is in VendorHostStandIn.down, the host answers 503.
 */
package standin

import android.util.Base64
import app.crypto.AesCrypto
import com.obrevo.utils.WLCGSignUtils

object QueueStandIn {
    const val HOST = "/sdk_api/queue"

    fun register(server: StandInServer) = server.handle(HOST) { ex ->
        if (HOST in VendorHostStandIn.down) return@handle ex.send(503, "text/plain", "host down".toByteArray())
        val body = ex.json()
        val auth = body.get("auth")?.asString.orEmpty()
        val request = runCatching {
            require(auth.isNotEmpty() && WLCGSignUtils.md5EncodeContent(auth) == body.get("verify")?.asString)
            Exchange.form(AesCrypto.decrypt(auth, WLCGSignUtils.AES_KEY, WLCGSignUtils.AES_KEY_TYPE, Base64.NO_WRAP))
        }.getOrNull()
        val token = request?.get("token").orEmpty()
        ex.sendJson(when {
            request == null || token.isEmpty() -> reply(4001, "auth verify failed")
            ex.path == "$HOST/search_queue_info" -> when (val seat = QueueState.seatOf(token)) {
                null -> reply(4004, "queue token not found")
                0 -> reply(200, "success", mapOf("sdkMsg" to QueueState.byQueueToken(token)?.startMsg))
                else -> reply(4000, "queuing", mapOf("seatNo" to seat, "queuingSize" to QueueState.queueSize()))
            }
            ex.path == "$HOST/cancel" ->
                if (QueueState.cancel(token)) reply(200, "success") else reply(4004, "queue token not found")
            else -> reply(404, "not found")
        })
    }

    private fun reply(code: Int, msg: String, data: Any? = null) = mapOf("code" to code, "msg" to msg, "data" to data)
}
