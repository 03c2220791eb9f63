package com.miberex.virtual_control.view

import android.hardware.Sensor
import android.hardware.SensorManager
import android.os.Looper
import android.os.SystemClock
import android.view.MotionEvent
import android.view.Surface
import android.view.View
import android.widget.FrameLayout
import androidx.activity.ComponentActivity
import com.miberex.virtual_control.PlayerInputs
import com.miberex.virtual_control.entity.WLControlConfig
import com.obrevo.utils.WLCGGsonUtils
import com.zalvelor.cloudgaming.ui.utils.attachVirtualControlSdkCallbacks
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadow.api.Shadow
import org.robolectric.shadows.ShadowDisplay
import org.robolectric.shadows.ShadowSensor
import org.robolectric.shadows.SensorEventBuilder
import java.time.Duration

/** WLContainerView in an activity, joined to WLCGConfig as the game screen joins it, configured by
 *  JSON and touched where its keys lie; the player stand-in records what arrives. */
@RunWith(RobolectricTestRunner::class)
class WLContainerViewTest {
    private val activity = Robolectric.buildActivity(ComponentActivity::class.java).setup().get()
        .also { PlayerInputs.start() }
    private lateinit var container: WLContainerView

    private fun settle() = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))

    /** A container of width x height holding the given keys (JSON objects), after it has applied them. */
    private fun containerWith(keys: String, config: String = "\"d\":true,\"ops\":false", width: Int = 2400, height: Int = 1080): WLContainerView {
        container = WLContainerView(activity)
        container.attachVirtualControlSdkCallbacks()
        activity.setContentView(FrameLayout(activity).apply { addView(container, FrameLayout.LayoutParams(width, height)) })
        settle()
        container.setConfig(parse("{\"config\":{\"n\":\"t\",\"ms\":1,\"fs\":1,\"ss\":1,\"t\":\"touchPad\",$config},\"data\":[$keys]}"))
        settle()
        return container
    }

    private fun parse(json: String) = WLCGGsonUtils.parseObject(json, WLControlConfig.ControlData::class.java)

    private fun key(type: String, c: Int, x: Double, y: Double, more: String = "") =
        "{\"type\":\"$type\",\"c\":$c,\"w\":0.1,\"h\":0.1,\"x\":$x,\"y\":$y,\"s\":1,\"o\":1,\"bgType\":1$more}"

    private var downTime = 0L

    /** Sends one touch to the container at (x, y), in its own coordinates. */
    private fun touch(action: Int, x: Float, y: Float) {
        if (action == MotionEvent.ACTION_DOWN) downTime = SystemClock.uptimeMillis()
        container.dispatchTouchEvent(MotionEvent.obtain(downTime, SystemClock.uptimeMillis(), action, x, y, 0))
    }

    /** Presses the child at index, at (dx, dy) from its centre, then lets go at the same spot. */
    private fun press(index: Int, dx: Float = 0f, dy: Float = 0f, release: Boolean = true) {
        val v = container.getChildAt(index)
        val x = v.left + v.width / 2f + dx
        val y = v.top + v.height / 2f + dy
        touch(MotionEvent.ACTION_DOWN, x, y)
        if (release) touch(MotionEvent.ACTION_UP, x, y)
    }

    @Test
    fun touchPadDragMovesTheMouse() {
        containerWith("")
        touch(MotionEvent.ACTION_DOWN, 100f, 100f)
        touch(MotionEvent.ACTION_MOVE, 115f, 100f)
        touch(MotionEvent.ACTION_MOVE, 115f, 130f)
        touch(MotionEvent.ACTION_UP, 115f, 130f)
        // 35 / 15 per pixel of travel, with the touch point as the absolute position
        assertEquals(listOf("mouse 8193 2 35.0 0.0 115.0 100.0", "mouse 8193 2 35.0 70.0 115.0 130.0"), PlayerInputs.take())
    }

    @Test
    fun keyboardLockAndMouseKeysFromAConfig() {
        containerWith(listOf(key("button", 62, 0.1, 0.1, ",\"t\":\"Space\""),
            key("button", 59, 0.3, 0.1, ",\"l\":true"), key("mouse", 8195, 0.6, 0.1)).joinToString(","))
        // children: touch pad, mouse key, the two buttons, cursor
        press(2)
        assertEquals(listOf("key 62 0", "key 62 1"), PlayerInputs.take())
        press(3)
        assertEquals(listOf("key 59 0"), PlayerInputs.take())
        press(3)
        assertEquals(listOf("key 59 1"), PlayerInputs.take())
        press(1, release = false)
        val v = container.getChildAt(1)
        touch(MotionEvent.ACTION_MOVE, v.left + v.width / 2f + 6f, v.top + v.height / 2f)
        touch(MotionEvent.ACTION_UP, v.left + v.width / 2f + 6f, v.top + v.height / 2f)
        // a drag on a mouse key also aims ("d"), by 35 / 15 per pixel
        assertEquals(listOf("mouse 8195 0 0.0 0.0 0.0 0.0", "mouse 8193 2 14.0 0.0 0.0 0.0", "mouse 8195 1 14.0 0.0 0.0 0.0"), PlayerInputs.take())
    }

    @Test
    fun wasdPadSendsTheKeysOfItsDirection() {
        containerWith(key("asdw", 0, 0.1, 0.6, ""))
        press(1, dy = -40f)
        assertEquals(listOf("key 51 0", "key 51 1", "key 51 1", "key 32 1", "key 29 1", "key 47 1"), PlayerInputs.take())
        press(1, dx = -30f, dy = 30f, release = false)
        assertEquals(listOf("key 29 0", "key 47 0"), PlayerInputs.take())
    }

    @Test
    fun gamepadStickSendsItsAxis() {
        containerWith(key("gpdJoystick", 8200, 0.6, 0.6) + "," + key("gpdJoystick", 8199, 0.1, 0.6))
        val right = container.getChildAt(1) // same type: config order
        val r = right.width / 2f
        press(1, dx = r / 2, release = false)
        val moves = listOf(1000f to 0f, 0f to -1000f, -1000f to 0f, 0f to 1000f, 1000f to -1000f)
        for ((dx, dy) in moves) touch(MotionEvent.ACTION_MOVE, right.left + r + dx, right.top + r + dy)
        touch(MotionEvent.ACTION_UP, right.left + r, right.top + r)
        assertEquals(listOf("axis 0 8200 21844 0", "axis 0 8200 32767 0", "axis 0 8200 0 32767", "axis 0 8200 -32768 0",
            "axis 0 8200 0 -32768", "axis 0 8200 23169 23169", "axis 0 8200 0 0"), PlayerInputs.take())
        press(2, dx = r - 2)
        assertEquals("axis 0 8199 32767 0", PlayerInputs.take().first())
    }

    @Test
    fun gamepadButtonsAndTriggers() {
        containerWith(listOf(key("gpdButton", 96, 0.8, 0.1, ",\"t\":\"A\""), key("gpdButton", 8201, 0.8, 0.3),
            key("gpdButton", 8208, 0.9, 0.3)).joinToString(","))
        press(1)
        press(2)
        press(3)
        assertEquals(listOf("button 0 96 0", "button 0 96 1", "axis 0 8201 255 0", "axis 0 8201 0 0",
            "axis 0 8208 0 255", "axis 0 8208 0 0"), PlayerInputs.take())
        val label = ((container.getChildAt(1) as WLGamePadButton).getChildAt(0) as android.view.ViewGroup).getChildAt(0) as AutoFitTextView
        assertEquals("A", label.text.toString())
    }

    @Test
    fun hatSendsDirections() {
        containerWith(key("gpdHat", 8209, 0.3, 0.6, ",\"w\":0.2,\"h\":0.2"))
        press(1, dy = -40f)
        press(1, dx = 40f)
        assertEquals(listOf("axis 0 8209 0 -1") + List(5) { "axis 0 8209 0 0" } + "axis 0 8209 1 0" + List(5) { "axis 0 8209 0 0" }, PlayerInputs.take())
    }

    @Test
    fun gyroAimsWithTheRotationRemap() {
        val sensorManager = activity.getSystemService(SensorManager::class.java)
        val gyro = ShadowSensor.newInstance(Sensor.TYPE_GYROSCOPE)
        shadowOf(sensorManager).addSensor(gyro)
        containerWith("", "\"d\":true,\"ops\":true")
        fun turn(x: Float, y: Float) = shadowOf(sensorManager).sendSensorEventToListeners(
            SensorEventBuilder.newBuilder().setSensor(gyro).setValues(floatArrayOf(x, y, 0f)).build())
        turn(2f, 3f)
        turn(0.05f, 0f) // under 5 from the last sent offset: dropped
        val display = activity.windowManager.defaultDisplay
        Shadow.extract<ShadowDisplay>(display).setRotation(Surface.ROTATION_90)
        settle()
        turn(2f, 3f)
        assertEquals(listOf("mouse 8193 2 105.0 -70.0 0.0 0.0", "mouse 8193 2 35.0 33.25 0.0 0.0"), PlayerInputs.take())
        container.onPause()
        turn(2f, 3f)
        assertEquals(listOf<String>(), PlayerInputs.take())
    }

    @Test
    fun keysArePlacedByTheirFractions() {
        val keys = listOf(key("button", 62, 0.1, 0.1), key("mouse", 8194, 0.9, 0.9), key("asdw", 0, 0.6, 0.2, ",\"am\":true"))
        containerWith(keys.joinToString(","))
        // type order: touch pad, asdw, its follow pad, mouse, button, cursor
        val tags = (0 until container.childCount).map { container.getChildAt(it).let { v -> v.tag ?: v.javaClass.simpleName } }
        assertEquals(listOf("touchPad", "WLJoystickStyleDirectionView", "autoFollowPad", "WLKeyView", "WLKeyView", "touchPadCursor"), tags)
        fun frame(i: Int) = container.getChildAt(i).let { listOf(it.left, it.top, it.width, it.height) }
        // 2400 x 1080 is the 20:9 design: 0.1 is 108 px high and wide; keys from x or y 0.5 on keep
        // their distance from the right or bottom edge; the follow pad is the half the key is in
        assertEquals(listOf(240, 107, 108, 108), frame(4)) // 0.1 * 2400 / (20f / 9f) is 107.99…
        assertEquals(listOf(2160, 972, 108, 108), frame(3))
        assertEquals(listOf(1440, 215, 108, 108), frame(1))
        assertEquals(listOf(1200, 0, 1200, 1080), frame(2))
        // a touch on the right-half follow pad brings the joystick under the finger, and its release back
        val follow = container.getChildAt(2)
        follow.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 600f, 540f, 0))
        settle()
        assertEquals(1800, container.getChildAt(1).let { it.left + it.width / 2 })
        follow.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 600f, 540f, 0))
        settle()
        assertEquals(1440, container.getChildAt(1).left)
        // wider than the design: right-anchored keys keep their distance within the design width
        containerWith(keys[1], width = 2800)
        assertEquals(2560, container.getChildAt(1).left)
        // a config set before the view is attached stays once it is
        container = WLContainerView(activity).apply { setConfig(parse("{\"config\":{\"n\":\"t\",\"t\":\"touchPad\"},\"data\":[${keys[0]}]}")) }
        activity.setContentView(FrameLayout(activity).apply { addView(container, FrameLayout.LayoutParams(2400, 1080)) })
        settle()
        assertEquals(listOf(240, 107, 108, 108), frame(1))
    }

    @Test
    fun configJsonParsing() {
        val defaults = parse(WLContainerView(activity).defaultConfig)
        assertEquals(WLControlConfig.Config("触控板", 1f, 1f, 1f, false, true, "touchPad"), defaults.config)
        assertEquals(0, defaults.data.size)
        // Gson fills no Kotlin defaults: fields left out are 0, false or null
        val key = parse("{\"config\":{\"n\":\"k\"},\"data\":[{\"type\":\"button\",\"c\":62}]}").data[0]
        assertEquals(listOf(0f, 0f, false), listOf(key.o, key.s, key.l))
        assertNull(key.am)
        assertEquals(null, (key as Any).let { WLControlConfig.WLKeyConfig::class.java.getDeclaredField("f").apply { isAccessible = true }.get(it) })
    }
}
