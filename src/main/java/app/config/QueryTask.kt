package app.config

import app.config.GlobalState.*
import com.obrevo.utils.WLCGSignUtils
import java.util.UUID
import quka.Task

class QueryTask : Task {

    /**
     * Each run sends one query with an MD5-hashed random UUID as requestId, then re-posts itself
     * 10 s later. It throws if hostUrl or tenantKey is null.
     */
    override fun run() {
        run {
            requester.query(
                hostUrl!!,
                queueToken,
                tenantKey!!,
                WLCGSignUtils.md5EncodeContent(UUID.randomUUID().toString()),
                responseParser
            )
            // Schedule the next poll while the looper is running
            messageLooper?.let {
                // Polling stops once the looper is stopped, because stop clears running and nulls
                // the handler.
                if (it.running) {
                    val handler = it.handler
                    if (handler != null) {
                        handler.sendMessageDelayed(handler.obtainMessage(0, this@QueryTask), 10000L)
                    }
                }
            }
        }
    }

}
