/*
 * Gson-parsed reply pairing a status code and message with account time data.
 */
package com.zalvelor.cloudgaming.network.model

import com.google.gson.annotations.SerializedName

data class AccountInfoResponse(
    @SerializedName("code") val code: Int? = null,
    @SerializedName("msg") val msg: String? = null,
    @SerializedName("data") val data: AccountInfoData? = null
) {
    /**
     * A null code counts as failure.
     */
    val isSuccess: Boolean get() = code == 0
}
