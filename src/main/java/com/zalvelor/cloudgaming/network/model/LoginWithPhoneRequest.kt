package com.zalvelor.cloudgaming.network.model

import com.google.gson.annotations.SerializedName

/**
 * 手机号验证码登录请求
 */
data class LoginWithPhoneRequest(
    @SerializedName("phone")
    val phone: String,
    
    @SerializedName("code")
    val code: String,
    
    @SerializedName("sub_channel_id")
    val subChannelId: Int? = null,
    
    @SerializedName("channel_id")
    val channelId: Int? = null,
    
    @SerializedName("from")
    val from: String? = null
)
