/*
 * Gson model of an order's payment status and a ttl, with named values for status.
 */
package com.zalvelor.cloudgaming.network.model

import com.google.gson.annotations.SerializedName

data class CheckOrderData(
    @SerializedName("status")
    val status: Int? = null,
    @SerializedName("ttl")
    val ttl: Int? = null
) {
    /**
     * Named values for status. Because status is nullable, a null status matches none of them.
     */
    companion object {
        /** 未支付 */
        const val NOT_PAID = 0
        /** 已支付 */
        const val ALREADY_PAID = 1
        /** 订单关闭 */
        const val ORDER_CLOSED = 2
        /** 订单超时 */
        const val ORDER_TIMEOUT = 3
        /** 状态错误 */
        const val STATUS_ERROR = 500
    }
}
