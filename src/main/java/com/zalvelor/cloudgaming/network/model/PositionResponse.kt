/*
 * Positions reply, where data maps each position key to its entries. isSuccess is true only for
 * code 0.
 */
package com.zalvelor.cloudgaming.network.model

import com.google.gson.annotations.SerializedName

data class PositionResponse(
    @SerializedName("code") val code: Int? = null,
    @SerializedName("msg") val msg: String? = null,
    @SerializedName("data") val data: Map<String, List<PositionData>>? = null
) {
    val isSuccess: Boolean get() = code == 0
}
