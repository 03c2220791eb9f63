/*
 * Gson request body carrying one non-null order number as order_no.
 */
package com.zalvelor.cloudgaming.network.model

import com.google.gson.annotations.SerializedName

data class CheckOrderRequest(
    @SerializedName("order_no")
    val orderNo: String
)
