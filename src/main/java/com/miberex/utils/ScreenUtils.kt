/*
 * Reads the default display's real size, system bars included, into a new Point through
 * WindowManager.
 */
package com.miberex.utils

import android.content.Context
import android.graphics.Point
import android.view.WindowManager

object ScreenUtils {
    /** 设备屏幕的真实分辨率（含系统栏） */
    fun getDeviceResolutionPoint(context: Context): Point {
        val point = Point()
        val windowManager = context.getSystemService(Context.WINDOW_SERVICE) as WindowManager
        @Suppress("DEPRECATION")
        windowManager.defaultDisplay.getRealSize(point)
        return point
    }
}
