/*
 * Fetches account info through gameApi and wraps success, data and msg with toTriple.
 */
package com.zalvelor.cloudgaming.network.repository

import com.zalvelor.cloudgaming.network.model.AccountInfoData
import com.zalvelor.cloudgaming.network.model.AccountInfoResponse
import com.zalvelor.cloudgaming.network.toTriple

/**
 * Get account info.
 * @return Triple(success, message, data)
 */
suspend fun APIRepository.getAccountInfo(
    sessionId: String,
    token: String,
): Triple<Boolean, String, AccountInfoData?> {
    // The sessionId chooses the call: an empty value ("") takes the token-only overload, and any
    // non-empty value is sent along with the token.
    val resp: AccountInfoResponse = if (sessionId.isEmpty()) {
        gameApi.getAccountInfo(token)
    } else {
        gameApi.getAccountInfo(token, sessionId)
    }
    return toTriple(resp.isSuccess, resp.data, resp.msg)
}
