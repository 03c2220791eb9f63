/*
 * Gson-mapped dispatch reply carrying a status code, message and optional DispatchData.
 */
package com.zalvelor.cloudgaming.network.model

import com.google.gson.annotations.SerializedName

/**
 * 游戏调度接口响应
 */
data class DispatchResponse(
    @SerializedName("code") val code: Int? = null,
    @SerializedName("msg") val msg: String? = null,
    @SerializedName("data") val data: DispatchData? = null
) {
    /**
     * A missing code counts as failure; only 0 succeeds.
     */
    val isSuccess: Boolean get() = code != null && code == 0
}
