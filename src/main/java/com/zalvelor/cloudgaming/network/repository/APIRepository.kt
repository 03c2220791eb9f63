package com.zalvelor.cloudgaming.network.repository

import com.zalvelor.cloudgaming.R
import com.zalvelor.cloudgaming.data.SingletonData
import com.zalvelor.cloudgaming.network.model.RealNameRequest
import com.zalvelor.cloudgaming.network.toTriple
import com.zalvelor.cloudgaming.utils.ResUtils

object APIRepository {

    /**
     * Returns true with no message on success; on failure, returns the server message, or a local
     * fallback string when that message is null.
     */
    suspend fun submitRealName(name: String, idCard: String, token: String): Pair<Boolean, String?> {
        val response = userApi.submitRealName(token, RealNameRequest(name, idCard))
        return if (response.isSuccess) true to null
        else false to (response.msg ?: ResUtils.getString(R.string.error_is_empty))
    }

    /**
     * Reads the token from SingletonData.userInfo, so that token must be set before this is
     * called.
     */
    suspend fun verifyToken() = gameApi.verifyToken(SingletonData.userInfo.token).let { response ->
        toTriple(response.isSuccess, response.data, response.msg)
    }
}
