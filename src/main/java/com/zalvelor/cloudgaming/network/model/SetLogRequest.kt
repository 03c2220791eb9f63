/*
 * Gson-serialized request body for a log call, carrying account, device and channel details; every
 * field is nullable and defaults to null, so callers can set only the ones they have.
 */
package com.zalvelor.cloudgaming.network.model

import com.google.gson.annotations.SerializedName

/**
 * As a data class, equals, hashCode and toString cover all twelve fields, so the token appears in
 * toString output.
 */
data class SetLogRequest(
    @SerializedName("account") val account: String? = null,
    @SerializedName("wd_id") val wdId: String? = null,
    @SerializedName("attach") val attach: String? = null,
    @SerializedName("channel") val channel: Int? = null,
    @SerializedName("sub_channel") val subChannel: Int? = null,
    @SerializedName("channel_ad_id") val channelAdId: Long? = null,
    @SerializedName("phone_model") val phoneModel: String? = null,
    @SerializedName("guid") val guid: String? = null,
    @SerializedName("mac_id") val macId: String? = null,
    @SerializedName("os_version") val osVersion: String? = null,
    @SerializedName("type") val type: Int? = null,
    @SerializedName("token") val token: String? = null
)
