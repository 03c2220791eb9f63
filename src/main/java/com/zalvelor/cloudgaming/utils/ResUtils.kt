/*
 * Reads string resources through the application context, so callers need no Context of their own.
 */
package com.zalvelor.cloudgaming.utils

import android.content.Context
import com.zalvelor.cloudgaming.CloudGamingApplication

object ResUtils {
    /**
     * The getter reads the application instance on every access, so
     * CloudGamingApplication.instance must be set before the first call.
     */
    private val context: Context
        get() = CloudGamingApplication.instance.applicationContext

    fun getString(id: Int): String = context.getString(id)

    fun getString(id: Int, vararg formatArgs: Any): String = context.getString(id, *formatArgs)

    fun getStringArray(id: Int): Array<String> = context.resources.getStringArray(id)
}
