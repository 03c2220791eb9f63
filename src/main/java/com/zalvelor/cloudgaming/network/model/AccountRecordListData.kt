/*
 * One Gson-parsed page of account records with paging counters; any field is null when the JSON
 * omits it.
 */
package com.zalvelor.cloudgaming.network.model

import com.google.gson.annotations.SerializedName

data class AccountRecordListData(
    @SerializedName("page") val page: Int? = null,
    @SerializedName("page_size") val pageSize: Int? = null,
    @SerializedName("total") val total: Int? = null,
    @SerializedName("total_page") val totalPage: Int? = null,
    @SerializedName("items") val items: List<AccountRecordItemData>? = null
)
