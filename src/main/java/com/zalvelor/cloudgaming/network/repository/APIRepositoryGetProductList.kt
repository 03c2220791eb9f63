/*
 * Fetches the cloud product list from the game API, passing the optional token, and wraps success,
 * data and message into a triple.
 */
package com.zalvelor.cloudgaming.network.repository

import com.zalvelor.cloudgaming.network.toTriple
import com.zalvelor.cloudgaming.network.model.CloudProductData
import kotlin.Triple

suspend fun APIRepository.getProductList(token: String?): Triple<Boolean, String, List<CloudProductData>?> {
    val response = gameApi.getProductList(token)
    return response.run {
        toTriple(isSuccess, data, msg)
    }
}
