/*
 * Claims a mission reward through the game API and returns success, message and the integer the
 * server sends as data.
 */
package com.zalvelor.cloudgaming.network.repository

import com.zalvelor.cloudgaming.network.toTriple
import kotlin.Triple

suspend fun APIRepository.receiveMissionReward(token: String?, missionId: Int): Triple<Boolean, String, Int?> {
    val response = gameApi.receiveMissionReward(token, missionId)
    return response.run { toTriple(isSuccess, data, msg) }
}
