package com.eldanex.gamesdk.entity

/** Outcome of the player plugin's install, handed to WLCGConfig.init's callback. */
data class WLPluginInstallResult(val success: Boolean, val code: Int, val msg: String)
