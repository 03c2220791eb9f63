/*
 * Real-name verification reply with no data; success means code equals exactly 0.
 */
package com.zalvelor.cloudgaming.network.model

import com.google.gson.annotations.SerializedName

data class RealNameResponse(
    @SerializedName("code") val code: Int? = null,
    @SerializedName("msg") val msg: String? = null
) {
    val isSuccess: Boolean get() = code == 0
}
