/*
 * Gson envelope for token verification, holding a status code, a message and a typed user payload.
 */
package com.zalvelor.cloudgaming.network.model

import com.google.gson.annotations.SerializedName

data class VerifyTokenResponse(
    @SerializedName("code") val code: Int? = null,
    @SerializedName("msg") val msg: String? = null,
    @SerializedName("data") val data: VerifyTokenData? = null
) {
    /**
     * A zero code alone gives true, even when data is null.
     */
    val isSuccess: Boolean
        get() = code == 0
}
