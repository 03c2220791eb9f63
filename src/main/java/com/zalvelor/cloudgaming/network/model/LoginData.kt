package com.zalvelor.cloudgaming.network.model

import com.google.gson.annotations.SerializedName

/**
 * 登录数据
 */
data class LoginData(
    @SerializedName("account")
    val account: String? = null,
    
    @SerializedName("expire")
    val expire: Long? = null,
    
    @SerializedName("nick")
    val nick: String? = null,
    
    @SerializedName("phone")
    val phone: String? = null,
    
    @SerializedName("user_token")
    val userToken: String? = null,
    
    @SerializedName("wd_id")
    val wdId: Long? = null,
    
    @SerializedName("register")
    val register: Boolean? = null
)
