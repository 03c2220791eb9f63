package com.zalvelor.cloudgaming.network.model

import com.google.gson.annotations.SerializedName

/**
 * 手机号验证码登录响应
 */
data class LoginWithPhoneResponse(
    @SerializedName("code")
    val code: Int? = null,
    
    @SerializedName("msg")
    val msg: String? = null,
    
    @SerializedName("data")
    val data: LoginData? = null
) {
    /**
     * 判断是否成功
     */
    val isSuccess: Boolean get() = code == 0
}
