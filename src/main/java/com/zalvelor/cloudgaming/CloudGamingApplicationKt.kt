package com.zalvelor.cloudgaming

import android.os.Build
import android.view.Window
import android.view.WindowInsets
import com.eldanex.appui.utils.UiUtils

const val TAG = "SSJJ_Cloud_Gaming"

fun fullScreen(window: Window) {
    UiUtils.hideBottomUIMenu(window)
    // API 30 and later uses the insets callback; older versions use the visibility listener. Both
    // hide the bars again whenever they reappear.
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
        window.decorView.setOnApplyWindowInsetsListener { v, insets ->
            if (insets.isVisible(WindowInsets.Type.systemBars())) {
                UiUtils.hideBottomUIMenu(window)
            }
            return@setOnApplyWindowInsetsListener insets
        }
    } else {
        window.decorView.setOnSystemUiVisibilityChangeListener {
            // 0 means no hide flags are set, so the bars are visible again.
            if (it == 0) UiUtils.hideBottomUIMenu(window)
        }
    }
}
