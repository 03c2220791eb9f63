package com.obrevo.utils

import com.eldanex.gamesdk.WLCGConfig

/**
 * Strings of the SDK's resources, read through the application context that WLCGConfig.init keeps.
 */
object WLCGResUtils {
    fun getString(id: Int): String = WLCGConfig.context!!.getString(id)
}
