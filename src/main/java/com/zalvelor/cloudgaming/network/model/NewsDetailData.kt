package com.zalvelor.cloudgaming.network.model

import com.google.gson.annotations.SerializedName

/**
 * content is HTML.
 */
data class NewsDetailData(
    @SerializedName("id") val id: String? = null,
    @SerializedName("title") val title: String? = null,
    @SerializedName("content") val content: String? = null
)
