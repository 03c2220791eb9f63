/*
 * Gson-mapped payload holding a single nullable cmd string.
 */
package com.zalvelor.cloudgaming.network.model

import com.google.gson.annotations.SerializedName

data class CmdInfoData(
    @SerializedName("cmd") val cmd: String? = null
)
