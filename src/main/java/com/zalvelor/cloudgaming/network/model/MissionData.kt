package com.zalvelor.cloudgaming.network.model

import com.google.gson.annotations.SerializedName

/**
 * reward is free time in seconds; status 0 incomplete, 1 done and claimable, 2 received.
 */
data class MissionData(
    @SerializedName("id") val id: Int,
    @SerializedName("title") val title: String? = null,
    @SerializedName("reward") val reward: Long? = null,
    @SerializedName("status") val status: Int? = null
)
