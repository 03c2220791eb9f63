/*
 * Gson-mapped payload of a dispatch reply.
 */
package com.zalvelor.cloudgaming.network.model

import com.google.gson.annotations.SerializedName

/**
 * Both fields stay null when absent from the JSON.
 */
data class DispatchData(
    @SerializedName("sdkMsg") val sdkMsg: String? = null,
    @SerializedName("sessionId") val sessionId: String? = null
)
