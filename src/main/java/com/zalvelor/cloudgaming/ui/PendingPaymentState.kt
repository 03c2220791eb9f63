package com.zalvelor.cloudgaming.ui

data class PendingPaymentState(
    val productName: String,
    val productId: Int,
    val price: Int,
    val num: Int
) {
    fun priceYuan(): String {
        // Total for all units: price 1250 with num 3 gives "37.50", formatted in the default
        // locale.
        return String.format("%.2f", price / 100.0 * num)
    }
}
