/*
 * Gson model of cloud account info: a client token, level and forbid values, account and server
 * flags, two ids, two type values and a share link. Every field is nullable and defaults to null,
 * so a key missing from the JSON leaves that field null.
 */
package com.zalvelor.cloudgaming.network.model

import com.google.gson.annotations.SerializedName

/**
 * The Boolean? fields have three states, so callers must handle null apart from false.
 */
data class CloudInfoData(
    @SerializedName("anti_level")
    val antiLevel: Int? = null,
    @SerializedName("client_token")
    val clientToken: String? = null,
    @SerializedName("forbid_game")
    val forbidGame: Int? = null,
    @SerializedName("is_test_account")
    val isTestAccount: Boolean? = null,
    @SerializedName("server_status")
    val serverStatus: Boolean? = null,
    @SerializedName("wd_id")
    val wdId: Long? = null,
    @SerializedName("channel_ad_id")
    val channelAdId: Long? = null,
    @SerializedName("type_0")
    val type0: Int? = null,
    @SerializedName("type_1")
    val type1: Int? = null,
    @SerializedName("share_link")
    val shareLink: String? = null
)
