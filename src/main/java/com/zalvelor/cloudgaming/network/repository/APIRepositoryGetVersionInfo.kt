/*
 * Fetches version info from the game API, caches any non-null result in SingletonData, and returns
 * success, data and message as a triple.
 */
package com.zalvelor.cloudgaming.network.repository

import com.zalvelor.cloudgaming.data.SingletonData
import com.zalvelor.cloudgaming.network.toTriple
import com.zalvelor.cloudgaming.network.model.VersionInfoData
import kotlin.Triple

suspend fun APIRepository.getVersionInfo(): Triple<Boolean, String, VersionInfoData?> {
    val response = gameApi.getVersionInfo()
    return response.run {
        // The null check keeps an earlier cached value when the response carries no data.
        if (data != null) {
            SingletonData.versionInfo = data
        }
        toTriple(isSuccess, data, msg)
    }
}
