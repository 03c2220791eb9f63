package com.zalvelor.cloudgaming.network.model

import com.google.gson.annotations.SerializedName

/**
 * idCard is the 18-character resident ID number.
 */
data class RealNameRequest(
    @SerializedName("name") val name: String,
    @SerializedName("id_card") val idCard: String
)
