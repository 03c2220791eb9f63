/*
 * Fetches cloud info for a token through gameApi, then folds the success flag, data and msg into a
 * triple with toTriple.
 */
package com.zalvelor.cloudgaming.network.repository

import com.zalvelor.cloudgaming.network.model.CloudInfoData
import com.zalvelor.cloudgaming.network.toTriple

/**
 * Get cloud info.
 * @return Triple(success, message, data)
 */
suspend fun APIRepository.getCloudInfo(
    token: String,
): Triple<Boolean, String, CloudInfoData?> {
    val resp = gameApi.getCloudInfo(token)
    return toTriple(resp.isSuccess, resp.data, resp.msg)
}
