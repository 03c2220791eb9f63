package com.zalvelor.cloudgaming.network.model

import com.google.gson.annotations.SerializedName

/**
 * 游戏支付接口请求参数
 */
data class GamePayCreateOrderRequest(
    @SerializedName("product_id") val productId: Int,
    @SerializedName("pay_type") val payType: Int,
    @SerializedName("pay_source") val paySource: String? = null,
    @SerializedName("is_app") val isApp: Int = 0
)
