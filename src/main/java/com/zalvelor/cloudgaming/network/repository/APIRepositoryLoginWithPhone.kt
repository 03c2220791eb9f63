/*
 * Logs in with a phone number and SMS code through the user API, passing the optional channel ids
 * and the from value, and returns success, message and login data.
 */
package com.zalvelor.cloudgaming.network.repository

import com.zalvelor.cloudgaming.network.toTriple
import com.zalvelor.cloudgaming.network.model.LoginData
import com.zalvelor.cloudgaming.network.model.LoginWithPhoneRequest
import kotlin.Triple

suspend fun APIRepository.loginWithPhone(
    phone: String,
    code: String,
    subChannelId: Int?,
    channelId: Int?,
    from: String
): Triple<Boolean, String, LoginData?> {
    val body = LoginWithPhoneRequest(phone, code, subChannelId, channelId, from)
    val response = userApi.loginWithPhone(body)
    return response.run { toTriple(isSuccess, data, msg) }
}
