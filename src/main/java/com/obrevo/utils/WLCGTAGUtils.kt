package com.obrevo.utils

/**
 * Log tags of the SDK, one prefix per part.
 */
object WLCGTAGUtils {
    fun buildLogTAG(name: String): String = "WLCG_$name"

    fun buildPluginLogTAG(name: String): String = "WLCG_Plugin_$name"

    fun buildStorageLogTAG(name: String): String = "WLCG_Storage_$name"
}
