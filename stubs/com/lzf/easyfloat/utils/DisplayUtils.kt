/* Stand-in for com.lzf.easyfloat (see EasyFloat.kt): display sizes. */
package com.lzf.easyfloat.utils

import android.content.Context

object DisplayUtils {
    /** The display height less the navigation bar: the height the app's windows get. */
    @JvmStatic
    fun rejectedNavHeight(context: Context): Int = context.resources.displayMetrics.heightPixels
}
