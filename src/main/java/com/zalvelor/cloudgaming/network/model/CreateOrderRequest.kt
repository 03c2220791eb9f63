package com.zalvelor.cloudgaming.network.model

import com.google.gson.annotations.SerializedName

/**
 * 下单请求参数
 */
data class CreateOrderRequest(
    @SerializedName("product_id") val productId: Int,
    @SerializedName("price") val price: Int,
    @SerializedName("pay_type") val payType: Int,
    @SerializedName("num") val num: Int              // 购买数量
)
