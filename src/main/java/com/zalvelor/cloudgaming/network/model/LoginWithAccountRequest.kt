package com.zalvelor.cloudgaming.network.model

import com.google.gson.annotations.SerializedName

/**
 * 账号密码登录请求
 */
data class LoginWithAccountRequest(
    @SerializedName("account")
    val account: String,
    
    @SerializedName("password")
    val password: String,
    
    @SerializedName("type")
    val type: Int,
    
    @SerializedName("captcha_id")
    val captchaId: String? = null,
    
    @SerializedName("image_code")
    val imageCode: String? = null
)
