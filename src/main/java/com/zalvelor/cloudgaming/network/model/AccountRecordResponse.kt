/*
 * Gson-parsed reply pairing a status code and message with one page of account records.
 */
package com.zalvelor.cloudgaming.network.model

import com.google.gson.annotations.SerializedName

data class AccountRecordResponse(
    @SerializedName("code") val code: Int? = null,
    @SerializedName("msg") val msg: String? = null,
    @SerializedName("data") val data: AccountRecordListData? = null
) {
    /**
     * Null or nonzero codes fail.
     */
    val isSuccess: Boolean get() = code == 0
}
