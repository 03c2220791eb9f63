/*
 * One Gson-parsed record entry: an id, description text and a creation time kept as a raw string.
 */
package com.zalvelor.cloudgaming.network.model

import com.google.gson.annotations.SerializedName

data class AccountRecordItemData(
    @SerializedName("id") val id: Long? = null,
    @SerializedName("desc") val desc: String? = null,
    @SerializedName("created_at") val createdAt: String? = null
)
