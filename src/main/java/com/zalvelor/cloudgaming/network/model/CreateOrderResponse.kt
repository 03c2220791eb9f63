/*
 * Gson-mapped order reply whose code tells success from a price change before the caller reads
 * data.
 */
package com.zalvelor.cloudgaming.network.model

import com.google.gson.annotations.SerializedName

/**
 * 下单响应
 */
data class CreateOrderResponse(
    @SerializedName("code") val code: Int? = null,
    @SerializedName("msg") val msg: String? = null,
    @SerializedName("data") val data: CreateOrderData? = null
) {
    /**
     * A missing code counts as failure, so only an explicit 0 succeeds.
     */
    val isSuccess: Boolean get() = code != null && code == 0
    /**
     * 判断是否为价格变动错误 (错误码 430195)
     */
    val isPriceChanged: Boolean get() = code != null && code == 430195
}
