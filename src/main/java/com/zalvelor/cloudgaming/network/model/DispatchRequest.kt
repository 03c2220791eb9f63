package com.zalvelor.cloudgaming.network.model

import com.google.gson.annotations.SerializedName

/**
 * 游戏调度接口请求参数
 */
data class DispatchRequest(
    @SerializedName("bizData") val bizData: String? = null,
    @SerializedName("node") val node: String? = null,
    @SerializedName("codecType") val codecType: String? = null,
    @SerializedName("primaryX") val primaryX: String? = null,
    @SerializedName("primaryY") val primaryY: String? = null,
    @SerializedName("cmdLine") val cmdLine: String? = null
)
