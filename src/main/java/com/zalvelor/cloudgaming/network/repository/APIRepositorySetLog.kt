/*
 * Posts a log event through the log API and reduces the reply to a success flag plus an optional
 * message.
 */
package com.zalvelor.cloudgaming.network.repository

import com.zalvelor.cloudgaming.R
import com.zalvelor.cloudgaming.network.model.SetLogRequest
import com.zalvelor.cloudgaming.utils.ResUtils
import kotlin.Pair

suspend fun APIRepository.setLog(event: String, request: SetLogRequest): Pair<Boolean, String?> {
    val response = logApi.setLog(event, request)
    response.run {
        return if (isSuccess) {
            true to null
        } else {
            // On failure a missing server msg is replaced by a local string resource, while
            // success always pairs with null.
            false to (msg ?: ResUtils.getString(R.string.error_is_empty))
        }
    }
}
