/*
 * Caches the default display's rotation. register reads the current value and then listens for
 * display changes on the main looper; unRegister stops listening. onDisplayChanged updates the
 * cache only for the default display, and getScreenRotation returns the cached value.
 */
package com.miberex.virtual_control.utils

import android.content.Context
import android.hardware.display.DisplayManager
import android.os.Handler
import android.os.Looper
import android.view.Display
import android.view.Surface

/**
 * Tracks the display rotation (Surface.ROTATION_*) for the gyroscope remap. With a null context it
 * stays at ROTATION_0.
 */
class VirtualControlSensorWindowRotationUtils(context: Context?) : DisplayManager.DisplayListener {
    /**
     * as? gives null for a null context, so every call then does nothing.
     */
    private val displayManager = context?.getSystemService(Context.DISPLAY_SERVICE) as? DisplayManager
    private var rotation = Surface.ROTATION_0

    fun register() {
        // Read once before listening, so the value is current before the first change event.
        onDisplayChanged(Display.DEFAULT_DISPLAY)
        displayManager?.registerDisplayListener(this, Handler(Looper.getMainLooper()))
    }

    fun unRegister() {
        displayManager?.unregisterDisplayListener(this)
    }

    fun getScreenRotation(): Int = rotation

    override fun onDisplayChanged(displayId: Int) {
        if (displayId == Display.DEFAULT_DISPLAY) {
            displayManager?.getDisplay(displayId)?.let { rotation = it.rotation }
        }
    }

    override fun onDisplayAdded(displayId: Int) {}

    override fun onDisplayRemoved(displayId: Int) {}
}
