/*
 * Turns gyroscope readings into mouse-move events whose position keeps growing as the device
 * turns. initRegisterSensor starts the screen-rotation helper and registers sensorEventListener
 * for the gyroscope, and unRegisterSensor undoes both; isRegistered makes a repeated call to
 * either one log and return. Each sensor event swaps or negates axes by the current screen
 * rotation, adds the scaled rates to running offsets, and, unless stopSend is set, passes
 * relX/relY plus those offsets to the MouseKeyCallback. The callback receives a running total, not
 * a per-event delta.
 */
package com.miberex.virtual_control.utils

import android.content.Context
import android.hardware.Sensor
import android.hardware.SensorEvent
import android.hardware.SensorEventListener
import android.hardware.SensorManager
import android.util.Log
import android.view.MotionEvent
import android.view.Surface
import com.miberex.virtual_control.Constants
import com.miberex.virtual_control.callback.MouseKeyCallback

/**
 * mContext may be null, in which case the rotation helper is still built but no sensor listener is
 * registered.
 */
class SensorUtils(private val mContext: Context?) {
    private val TAG = "SensorUtils"
    private var sensorManager: SensorManager? = null
    private var mSensor: Sensor? = null
    /**
     * Running gyroscope offsets, cleared only when stopSend is assigned.
     */
    private var currentRelX = 0.0f
    private var currentRelY = 0.0f
    /**
     * Base offsets added to the running offsets in every event; absX/absY are passed through
     * unchanged.
     */
    private var relX = 0.0f
    private var relY = 0.0f
    private var absX = 0.0f
    private var absY = 0.0f
    /**
     * Multiplies every increment, so 2.0 doubles the pointer travel for the same rotation.
     */
    var sensorSpeed = 1.0f
    private var isRegistered = false

    private var mMouseKeyCallback: MouseKeyCallback? = null
    private var mVirtualControlSensorWindowRotationUtils: VirtualControlSensorWindowRotationUtils? =
        null

    init {
        mVirtualControlSensorWindowRotationUtils =
            VirtualControlSensorWindowRotationUtils(mContext)
    }

    /**
     * Every assignment clears the running offsets, even one that keeps the same value; while
     * stopSend is true the offsets still grow, so anything gathered during a pause is dropped when
     * it is switched back to false.
     */
    var stopSend: Boolean = false
        set(value) {
            field = value
            currentRelX = 0.0f
            currentRelY = 0.0f
        }

    fun setRelX(relX: Float) {
        this.relX = relX
    }

    fun setRelY(relY: Float) {
        this.relY = relY
    }

    fun setAbsX(absX: Float) {
        this.absX = absX
    }

    fun setAbsY(absY: Float) {
        this.absY = absY
    }

    fun setMouseKeyCallback(mouseKeyCallback: MouseKeyCallback?) {
        mMouseKeyCallback = mouseKeyCallback
    }

    fun initRegisterSensor() {
        if (isRegistered) {
            Log.w(TAG, "already call registerSensor")
            return
        }
        Log.w(TAG, "call registerSensor")
        // The flag is set before the context check, so a null context still counts as registered
        // and needs unRegisterSensor before another attempt.
        isRegistered = true
        mVirtualControlSensorWindowRotationUtils?.register()
        mContext?.let { context ->
            sensorManager = context.getSystemService(Context.SENSOR_SERVICE) as SensorManager
            sensorManager?.let {
                mSensor = it.getDefaultSensor(Sensor.TYPE_GYROSCOPE)
                // SENSOR_DELAY_GAME sets the event rate that drives how often mouse moves are
                // sent.
                it.registerListener(sensorEventListener, mSensor, SensorManager.SENSOR_DELAY_GAME)
            }
        }
    }

    fun unRegisterSensor() {
        if (!isRegistered) {
            Log.w(TAG, "already call unRegisterSersor")
            return
        }
        Log.w(TAG, "call unRegisterSersor")
        isRegistered = false
        mVirtualControlSensorWindowRotationUtils?.unRegister()
        sensorManager?.let {
            sensorEventListener?.let { sensorEventListener ->
                try {
                    // unregisterListener with only a listener removes it from every sensor it was
                    // registered on; any exception is only logged.
                    it.unregisterListener(sensorEventListener)
                } catch (e: Exception) {
                    Log.e(TAG, "unRegisterSersor has error: ", e)
                }
            }
        }
    }

    /**
     * Gyroscope values are angular speeds around the device x, y and z axes.
     */
    var sensorEventListener: SensorEventListener? = object : SensorEventListener {
        override fun onSensorChanged(event: SensorEvent) {
            if (event.values == null) {
                return
            }
            // A missing component falls back to -1 instead of failing.
            var x = if (event.values.size > 0) {
                event.values[0]
            } else {
                -1f
            }
            var y = if (event.values.size > 1) {
                event.values[1]
            } else {
                -1f
            }
            val z = if (event.values.size > 2) {
                event.values[2]
            } else {
                -1f
            }
            // Example with raw x=0.2, y=0.5: ROTATION_0 gives x=0.5, y=-0.2; ROTATION_90 gives
            // x=-0.2, y=0.5; ROTATION_180 gives x=0.5, y=0.2; ROTATION_270 and any other value
            // leave them as they are.
            mVirtualControlSensorWindowRotationUtils?.let { virtualControlSensorWindowRotationUtils ->
                when (virtualControlSensorWindowRotationUtils.getScreenRotation()) {
                    Surface.ROTATION_0 -> {
                        x = -x
                        val temp = x
                        x = y
                        y = temp
                    }

                    Surface.ROTATION_90 -> {
                        x = -x
                    }

                    Surface.ROTATION_180 -> {
                        val temp = x
                        x = y
                        y = temp
                    }

                    Surface.ROTATION_270 -> {
                        x = x
                    }
                }
            }
            // The increment is rate × Constants.fracMouse × sensorSpeed per event, so the offset
            // is a rough integral of the rotation over time.
            currentRelX += x * Constants.fracMouse * sensorSpeed
            currentRelY += y * Constants.fracMouse * sensorSpeed
            if (!stopSend) {
                // The move uses relX/relY plus the accumulated offsets, so the receiver sees an
                // absolute-style total that grows until stopSend is set.
                mMouseKeyCallback?.onMouseEventKeyCode(
                    Constants.Mouse.MOUSE_MOVE, MotionEvent.ACTION_MOVE,
                    relX + this@SensorUtils.currentRelX,
                    relY + this@SensorUtils.currentRelY,
                    absX, absY
                )
            }
        }

        override fun onAccuracyChanged(sensor: Sensor, accuracy: Int) {
        }
    }
}
