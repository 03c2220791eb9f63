/*
 * Mission list reply. isSuccess holds only when code is 0, so a missing code counts as failure.
 */
package com.zalvelor.cloudgaming.network.model

import com.google.gson.annotations.SerializedName

data class MissionListResponse(
    @SerializedName("code") val code: Int? = null,
    @SerializedName("msg") val msg: String? = null,
    @SerializedName("data") val data: List<MissionData>? = null
) {
    val isSuccess: Boolean get() = code == 0
}
