/*
 * Gson-mapped order-creation result holding order, product and payment parameter fields, with
 * priceYuan formatting proPrice for display.
 */
package com.zalvelor.cloudgaming.network.model

import com.google.gson.annotations.SerializedName

data class CreateOrderData(
    @SerializedName("order_no") val orderNo: String? = null,
    @SerializedName("pay_link") val payLink: String? = null,
    @SerializedName("pro_name") val proName: String? = null,
    @SerializedName("pro_price") val proPrice: Double? = null,
    // payment parameters
    @SerializedName("prepayid") val prepayId: String? = null,
    @SerializedName("noncestr") val nonceStr: String? = null,
    @SerializedName("timestamp") val timeStamp: String? = null,
    @SerializedName("sign") val sign: String? = null
) {
    fun priceYuan(): String {
        // Treats proPrice as hundredths: 1999.0 gives "19.99", and a null proPrice gives "0.00".
        return String.format("%.2f", (proPrice ?: 0.0) / 100.0)
    }
}
