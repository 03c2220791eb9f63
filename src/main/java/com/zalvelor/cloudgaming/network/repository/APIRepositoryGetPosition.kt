/*
 * Fetches position data for one id from the game API and returns it as a success flag, message and
 * list triple.
 */
package com.zalvelor.cloudgaming.network.repository

import com.zalvelor.cloudgaming.network.toTriple
import com.zalvelor.cloudgaming.network.model.PositionData
import kotlin.Triple

suspend fun APIRepository.getPosition(id: String): Triple<Boolean, String, List<PositionData>?> {
    val response = gameApi.getPosition(id)
    return response.run {
        // Only the value stored under the requested id is passed on, and a null data gives a null
        // list.
        toTriple(isSuccess, data?.get(id), msg)
    }
}
