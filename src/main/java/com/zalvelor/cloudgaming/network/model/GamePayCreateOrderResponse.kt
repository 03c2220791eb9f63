/*
 * Gson-mapped game-pay order reply; unlike CreateOrderResponse, its text is read from the message
 * key and it has no price-change check.
 */
package com.zalvelor.cloudgaming.network.model

import com.google.gson.annotations.SerializedName

/**
 * 游戏支付接口响应
 */
data class GamePayCreateOrderResponse(
    @SerializedName("code") val code: Int? = null,
    @SerializedName("message") val message: String? = null,
    @SerializedName("data") val data: CreateOrderData? = null
) {
    /**
     * A null code is failure; only 0 succeeds.
     */
    val isSuccess: Boolean get() = code != null && code == 0
}
