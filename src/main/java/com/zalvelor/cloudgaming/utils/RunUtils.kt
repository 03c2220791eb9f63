/*
 * Runs a block on the Android main thread.
 */
package com.zalvelor.cloudgaming.utils

import android.os.Handler
import android.os.Looper

object RunUtils {
    fun runOnMain(block: () -> Unit) {
        Looper.getMainLooper().let {
            // On the main thread the block runs immediately. From any other thread it is posted
            // and runs later.
            if (Looper.myLooper() == it) block()
            else Handler(it).post { block() }
        }
    }
}
