/*
 * Creates the WeChat IWXAPI for APP_ID and registers the app. api stays null until regToWx runs,
 * and each call replaces it.
 */
package com.zalvelor.cloudgaming

import android.content.Context
import com.tencent.mm.opensdk.openapi.IWXAPI
import com.tencent.mm.opensdk.openapi.WXAPIFactory

/**
 * 微信开放平台注册；PayUtils 通过 api 发起支付
 */
object WeChatPayAPI {
    private const val APP_ID = "YOUR_WECHAT_APP_ID"

    var api: IWXAPI? = null

    fun regToWx(context: Context) {
        api = WXAPIFactory.createWXAPI(context, APP_ID, true).also { it.registerApp(APP_ID) }
    }
}
