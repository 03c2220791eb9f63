/*
 * Gson-mapped reply to the log request, with an untyped payload.
 */
package com.zalvelor.cloudgaming.network.model

import com.google.gson.annotations.SerializedName

data class SetLogResponse(
    @SerializedName("code") val code: Int? = null,
    @SerializedName("msg") val msg: String? = null,
    @SerializedName("data") val data: Any? = null
) {
    val isSuccess: Boolean
        get() = code == 0
}
