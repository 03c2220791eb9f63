package com.zalvelor.cloudgaming

import android.content.Context
import com.tencent.mm.opensdk.openapi.IWXAPI
import com.tencent.mm.opensdk.openapi.WXAPIFactory

/**
 * 微信支付 API，应用启动时注册，payBySDK 用它发起支付。
 */
object WeChatPayAPI {
    private const val APP_ID = "YOUR_WECHAT_APP_ID"

    var api: IWXAPI? = null

    fun regToWx(context: Context) {
        api = WXAPIFactory.createWXAPI(context, APP_ID, true).apply { registerApp(APP_ID) }
    }
}
