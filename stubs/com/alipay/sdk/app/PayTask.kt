/*
 * Stand-in for Alipay's PayTask (com.alipay.sdk.app), which is not on Maven Central. A billing
 * stand-in: it opens no cashier and answers every payment as cancelled by the user, so an order
 * paid through it stays unpaid.
 */
package com.alipay.sdk.app

import android.app.Activity

class PayTask(private val activity: Activity) {
    /** Answers as Alipay does when the user leaves the cashier: resultStatus 6001, nothing paid. */
    fun payV2(orderInfo: String, showLoading: Boolean): Map<String, String> =
        mapOf("resultStatus" to "6001", "result" to "", "memo" to "用户中途取消")
}
