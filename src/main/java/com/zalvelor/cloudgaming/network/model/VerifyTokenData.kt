/*
 * Gson-mapped user payload of a token verification reply, holding account, profile and token
 * fields.
 */
package com.zalvelor.cloudgaming.network.model

import com.google.gson.annotations.SerializedName

data class VerifyTokenData(
    @SerializedName("account") val account: String? = null,
    @SerializedName("channel_ad_id") val channelAdId: Int? = null,
    @SerializedName("expire") val expire: Long? = null,
    @SerializedName("nick") val nick: String? = null,
    @SerializedName("phone") val phone: String? = null,
    @SerializedName("register_time") val registerTime: Long? = null,
    @SerializedName("token") val token: String? = null,
    @SerializedName("user_token") val userToken: String? = null,
    @SerializedName("wd_id") val wdId: Long? = null
)
