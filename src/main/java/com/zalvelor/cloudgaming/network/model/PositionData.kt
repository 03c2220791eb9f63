package com.zalvelor.cloudgaming.network.model

import com.google.gson.annotations.SerializedName

/**
 * One entry of a position (49 background, 66 ads, 89 buttons); image is a picture URL.
 */
data class PositionData(
    @SerializedName("name") val name: String? = null,
    @SerializedName("image") val image: String? = null,
    @SerializedName("redirect_url") val redirectUrl: String? = null
)
