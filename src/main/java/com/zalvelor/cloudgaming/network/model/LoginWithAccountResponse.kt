package com.zalvelor.cloudgaming.network.model

import com.google.gson.annotations.SerializedName

/**
 * 账号密码登录响应
 */
data class LoginWithAccountResponse(
    @SerializedName("code")
    val code: Int? = null,
    
    @SerializedName("msg")
    val msg: String? = null,
    
    @SerializedName("data")
    val data: LoginData? = null
) {
    /**
     * 判断登录是否成功
     */
    val isSuccess: Boolean get() = code == 0
    
    /**
     * 判断是否需要验证码
     */
    val needCaptcha: Boolean
        get() = code == 10000
}
