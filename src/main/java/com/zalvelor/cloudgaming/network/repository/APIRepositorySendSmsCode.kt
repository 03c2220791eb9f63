/*
 * Asks the user API to send an SMS code and reduces the reply to a success flag plus an optional
 * message.
 */
package com.zalvelor.cloudgaming.network.repository

import com.zalvelor.cloudgaming.R
import com.zalvelor.cloudgaming.network.model.SendSmsCodeRequest
import com.zalvelor.cloudgaming.utils.ResUtils
import kotlin.Pair

suspend fun APIRepository.sendSmsCode(request: SendSmsCodeRequest): Pair<Boolean, String?> {
    val response = userApi.sendSmsCode(request)
    response.run {
        return if (isSuccess) {
            true to null
        } else {
            // A failed reply with a null msg falls back to a local string resource, so the message
            // is non-null whenever the flag is false.
            false to (msg ?: ResUtils.getString(R.string.error_is_empty))
        }
    }
}
