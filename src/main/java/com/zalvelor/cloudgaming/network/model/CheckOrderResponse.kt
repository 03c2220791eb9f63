/*
 * Gson envelope pairing a result code and message with order status data.
 */
package com.zalvelor.cloudgaming.network.model

import com.google.gson.annotations.SerializedName

data class CheckOrderResponse(
    @SerializedName("code")
    val code: Int? = null,
    @SerializedName("msg")
    val msg: String? = null,
    @SerializedName("data")
    val data: CheckOrderData? = null
) {
    /**
     * True only when code is exactly 0; null or any other code gives false.
     */
    val isSuccess: Boolean get() = code == 0
}
