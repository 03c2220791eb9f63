package com.obrevo.utils

import android.app.Application

/**
 * Strings of the SDK's resources, read through the running application.
 */
object WLCGResUtils {
    private val application: Application by lazy {
        Class.forName("android.app.ActivityThread").getMethod("currentApplication").invoke(null) as Application
    }

    fun getString(id: Int): String = application.getString(id)
}
