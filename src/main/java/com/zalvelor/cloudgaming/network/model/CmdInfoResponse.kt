/*
 * Gson-mapped response carrying one CmdInfoData; isSuccess requires code 0, so a null code means
 * failure.
 */
package com.zalvelor.cloudgaming.network.model

import com.google.gson.annotations.SerializedName

data class CmdInfoResponse(
    @SerializedName("code") val code: Int? = null,
    @SerializedName("msg") val msg: String? = null,
    @SerializedName("data") val data: CmdInfoData? = null
) {
    val isSuccess: Boolean get() = code == 0
}
