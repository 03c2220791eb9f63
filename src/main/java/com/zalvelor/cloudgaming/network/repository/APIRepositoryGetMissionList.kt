/*
 * Fetches the token's mission list through gameApi; toTriple pairs the possibly null list with the
 * success flag and msg.
 */
package com.zalvelor.cloudgaming.network.repository

import com.zalvelor.cloudgaming.network.model.MissionData
import com.zalvelor.cloudgaming.network.toTriple

/**
 * Get mission list.
 * @return Triple(success, message, data)
 */
suspend fun APIRepository.getMissionList(
    token: String,
): Triple<Boolean, String, List<MissionData>?> {
    val resp = gameApi.getMissionList(token)
    return toTriple(resp.isSuccess, resp.data, resp.msg)
}
