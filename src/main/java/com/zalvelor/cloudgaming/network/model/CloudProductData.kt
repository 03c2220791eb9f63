/*
 * Gson-mapped product entry whose fields default to null when absent, with helpers that turn the
 * integer price and amount into display text.
 */
package com.zalvelor.cloudgaming.network.model

import com.google.gson.annotations.SerializedName

data class CloudProductData(
    @SerializedName("id") val id: Int? = null,
    @SerializedName("title") val title: String? = null,
    @SerializedName("describe") val describe: String? = null,
    @SerializedName("product_type") val productType: Int? = null,
    @SerializedName("amount_type") val amountType: String? = null,
    @SerializedName("amount") val amount: Int? = null,
    @SerializedName("assets") val assets: String? = null,
    @SerializedName("price") val price: Int? = null,
    @SerializedName("currency") val currency: String? = null,
    @SerializedName("icon") val icon: String? = null,
    @SerializedName("tag_icon") val tagIcon: String? = null
) {
    /** price in yuan, formatted to 2 decimal places */
    fun priceYuan(amount: Int = 1): String {
        // Divides price by 100 and multiplies by amount, formatted in the default locale; price
        // 1999 with amount 2 gives "39.98", and a null price gives "0.00".
        return String.format("%.2f", (price ?: 0) / 100.0 * amount)
    }

    /** human-readable amount text */
    fun getAmountDesc(): String {
        // Type "1" integer-divides amount by 60 (150 gives 2); type "2" shows amount as days; any
        // other or null type gives an empty string.
        return when (amountType) {
            "1" -> "${(this.amount ?: 0) / 60}分钟"
            "2" -> "${this.amount ?: 0}天"
            else -> ""
        }
    }
}
