/*
 * Gson-mapped reply to a request that sends an SMS code.
 */
package com.zalvelor.cloudgaming.network.model

import com.google.gson.annotations.SerializedName

data class SendSmsCodeResponse(
    @SerializedName("code") val code: Int? = null,
    @SerializedName("msg") val msg: String? = null
) {
    /**
     * A null code counts as failure, because null never equals zero.
     */
    val isSuccess: Boolean
        get() = code == 0
}
