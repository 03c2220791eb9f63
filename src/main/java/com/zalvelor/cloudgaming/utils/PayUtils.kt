/*
 * Starts a payment through the Alipay or WeChat SDK from server order data. Required fields are
 * checked in order, and the first missing one shows an error toast and ends the call. Alipay runs
 * its payment task on a new thread and begins order polling only when it reports success. WeChat
 * builds a PayReq, sends it, and begins polling at once. For game payments (gamePay true), neither
 * channel polls.
 */
package com.zalvelor.cloudgaming.utils

import android.app.Activity
import android.util.Log
import com.alipay.sdk.app.PayTask
import com.zalvelor.cloudgaming.OrderStatusPoller
import com.zalvelor.cloudgaming.WeChatPayAPI
import com.zalvelor.cloudgaming.network.model.CreateOrderData
import com.zalvelor.cloudgaming.ui.ToastManager
import com.tencent.mm.opensdk.modelpay.PayReq

fun payBySDK(
    channel: PayChannel,
    activity: Activity?,
    createOrderData: CreateOrderData?,
    gamePay: Boolean
) {
    if (createOrderData == null) {
        ToastManager.showError("支付参数异常：createOrderData为空")
        return
    }
    val orderNo = createOrderData.orderNo
    if (orderNo == null) {
        ToastManager.showError("支付参数异常：orderNo为空")
        return
    }

    when (channel) {
        PayChannel.ALIPAY -> {
            if (activity == null) {
                ToastManager.showError("调起支付失败：无法获取 Activity")
                return
            }
            val orderInfo = createOrderData.payLink
            if (orderInfo == null) {
                ToastManager.showError("支付参数异常：payLink为空")
                return
            }
            // payV2 blocks until the user finishes in the Alipay UI, so it runs on a separate
            // thread.
            val payRunnable = Runnable {
                val alipay = PayTask(activity)
                val result = alipay.payV2(orderInfo, true)
                Log.i("SSJJ_Cloud_Gaming", "支付宝支付结果回调：$result")
                if (!gamePay) {
                    // Only resultStatus "9000" starts polling. Any other result is just logged.
                    if (result["resultStatus"] == "9000") {
                        OrderStatusPoller.startOrderPollingCheck(orderNo)
                    }
                }
            }

            val payThread = Thread(payRunnable)
            payThread.start()
        }

        PayChannel.WECHAT -> {
            val prepayId = createOrderData.prepayId
            if (prepayId == null) {
                ToastManager.showError("支付参数异常：prepayId为空")
                return
            }
            val nonceStr = createOrderData.nonceStr
            if (nonceStr == null) {
                ToastManager.showError("支付参数异常：nonceStr为空")
                return
            }
            val timeStamp = createOrderData.timeStamp
            if (timeStamp == null) {
                ToastManager.showError("支付参数异常：timeStamp为空")
                return
            }
            val sign = createOrderData.sign
            if (sign == null) {
                ToastManager.showError("支付参数异常：sign为空")
                return
            }

            val req = PayReq().apply {
                appId = "YOUR_WECHAT_APP_ID"
                partnerId = "YOUR_WECHAT_PARTNER_ID"
                this.prepayId = prepayId
                packageValue = "Sign=WXPay"
                this.nonceStr = nonceStr
                this.timeStamp = timeStamp
                this.sign = sign
            }

            // WeChatPayAPI.api must be set before this call, because the !! throws when it is
            // null.
            WeChatPayAPI.api!!.sendReq(req)

            // Polling starts right after the request is sent, without waiting for a WeChat payment
            // result.
            if (!gamePay) {
                OrderStatusPoller.startOrderPollingCheck(orderNo)
            }
        }
    }
}
