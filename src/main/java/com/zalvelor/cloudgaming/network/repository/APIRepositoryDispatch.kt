/*
 * Sends a dispatch request through gameApi with the caller's token. It then passes the response's
 * success flag, data and msg to toTriple, which builds the returned triple.
 */
package com.zalvelor.cloudgaming.network.repository

import com.zalvelor.cloudgaming.network.model.DispatchData
import com.zalvelor.cloudgaming.network.model.DispatchRequest
import com.zalvelor.cloudgaming.network.toTriple

/**
 * Send a dispatch request.
 * @return Triple(success, message, DispatchData?)
 */
suspend fun APIRepository.dispatch(
    token: String,
    request: DispatchRequest,
): Triple<Boolean, String, DispatchData?> {
    val resp = gameApi.dispatch(token, request)
    return toTriple(resp.isSuccess, resp.data, resp.msg)
}
