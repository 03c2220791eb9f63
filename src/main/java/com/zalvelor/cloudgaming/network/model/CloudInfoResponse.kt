/*
 * Gson envelope wrapping cloud account info with a numeric result code and message.
 */
package com.zalvelor.cloudgaming.network.model

import com.google.gson.annotations.SerializedName

data class CloudInfoResponse(
    @SerializedName("code")
    val code: Int? = null,
    @SerializedName("msg")
    val msg: String? = null,
    @SerializedName("data")
    val data: CloudInfoData? = null
) {
    /**
     * Only code 0 counts as success; a null code yields false.
     */
    val isSuccess: Boolean get() = code == 0
}
