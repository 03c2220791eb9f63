package com.zalvelor.cloudgaming.network.model

import com.google.gson.annotations.SerializedName

/**
 * appVersion is dotted integers, e.g. "1.0.3"; updateNotice is HTML.
 */
data class VersionInfoData(
    @SerializedName("app_version") val appVersion: String? = null,
    @SerializedName("app_url") val appUrl: String? = null,
    @SerializedName("update_notice") val updateNotice: String? = null
)
