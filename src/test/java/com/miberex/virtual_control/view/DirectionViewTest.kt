/*
 * Touches a 200 px WLJoystickStyleDirectionView and records its d-pad callbacks as a set of held
 * keys and its joystick values as angle and power pairs. keysAt presses and releases at one point
 * and requires every key to be up after the release. The angle table puts a point on each side of
 * every band edge, where the diagonals hold two keys. The stick test checks that power stops at
 * 100 beyond the radius.
 */
package com.miberex.virtual_control.view

import android.os.SystemClock
import android.view.MotionEvent
import androidx.test.core.app.ApplicationProvider
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** The direction rules of WLGamePadBaseDirectionView, on a 200 px view centred at (100, 100). */
@RunWith(RobolectricTestRunner::class)
class DirectionViewTest {
    /**
     * The sorted set lists keys in the order D, L, R, U, so "RU" means right and up together,
     * whatever order the callbacks came in.
     */
    private val held = sortedSetOf<String>()
    private val moves = mutableListOf<List<Int>>()
    private val view = WLJoystickStyleDirectionView(ApplicationProvider.getApplicationContext()).apply {
        // Laying the view out with no parent fixes its size at 200 by 200.
        layout(0, 0, 200, 200)
        setOnGamePadDirectionChangeListener(object : WLGamePadBaseDirectionView.OnGamePadDirectionChangeListener {
            override fun onDpadLeftDown(postion: Int) { held += "L" }
            override fun onDpadLeftUp(postion: Int) { held -= "L" }
            override fun onDpadRightDown(postion: Int) { held += "R" }
            override fun onDpadRightUp(postion: Int) { held -= "R" }
            override fun onDpadUpDown(postion: Int) { held += "U" }
            override fun onDpadUpUp(postion: Int) { held -= "U" }
            override fun onDpadDownDown(postion: Int) { held += "D" }
            override fun onDpadDownUp(postion: Int) { held -= "D" }
        })
        setOnJoystickMoveListener(object : WLGamePadBaseDirectionView.OnJoystickMoveListener {
            override fun onValueChanged(joystickType: Int, angle: Int, power: Int, direction: Int) {
                moves += listOf(angle, power)
            }
        })
    }
    private val downTime = SystemClock.uptimeMillis()

    private fun touch(action: Int, x: Int, y: Int) =
        view.dispatchTouchEvent(MotionEvent.obtain(downTime, downTime, action, x.toFloat(), y.toFloat(), 0))

    /** Presses at (x, y) and returns the keys held, then releases. */
    private fun keysAt(x: Int, y: Int): String {
        touch(MotionEvent.ACTION_DOWN, x, y)
        val keys = held.joinToString("")
        touch(MotionEvent.ACTION_UP, x, y)
        // Each case must end with nothing held, so the next one starts clean.
        assertEquals("all keys go up on release", "", held.joinToString(""))
        return keys
    }

    @Test
    fun angleBandsOverlapOnDiagonalsAndNearCentreIsDead() {
        // angle (degrees, counterclockwise from right) -> point -> keys
        val cases = listOf(
            0 to Triple(180, 100, "R"), 35 to Triple(149, 65, "R"), 36 to Triple(149, 64, "RU"),
            54 to Triple(135, 51, "RU"), 55 to Triple(135, 49, "U"), 90 to Triple(100, 20, "U"),
            125 to Triple(65, 51, "U"), 126 to Triple(64, 51, "LU"), 144 to Triple(51, 65, "LU"),
            145 to Triple(49, 65, "L"), 180 to Triple(20, 100, "L"), 215 to Triple(49, 135, "L"),
            216 to Triple(51, 135, "DL"), 234 to Triple(64, 149, "DL"), 235 to Triple(65, 149, "D"),
            270 to Triple(100, 180, "D"), 305 to Triple(135, 151, "D"), 306 to Triple(135, 149, "DR"),
            324 to Triple(149, 136, "DR"), 325 to Triple(149, 135, "R"),
        )
        // Angles count with y upward, while the screen's y grows downward. (149, 64) is 49 px
        // right and 36 px up, atan(36/49) ≈ 36.3°, inside the RU band; (149, 65) is about 35.5°,
        // still R.
        for ((angle, p) in cases) assertEquals("angle $angle", p.third, keysAt(p.first, p.second))
        // a press under 30 % of the radius holds nothing: the keys clear while lastAngle is still 0 from the last release
        assertEquals("", keysAt(110, 100))
        assertEquals("", keysAt(100, 125))
    }

    @Test
    fun stickIsClampedToItsRadius() {
        // 50 px right of the centre gives angle 0 and power 50.
        touch(MotionEvent.ACTION_DOWN, 150, 100)
        // 200 px right is twice the radius, yet power stays at 100.
        touch(MotionEvent.ACTION_MOVE, 300, 100)
        // Straight down is reported as -90, a signed angle, unlike the 270 used for the down band
        // in the key table.
        touch(MotionEvent.ACTION_MOVE, 100, 400)
        touch(MotionEvent.ACTION_UP, 100, 400)
        // The release adds a final (0, 0).
        assertEquals(listOf(listOf(0, 50), listOf(0, 100), listOf(-90, 100), listOf(0, 0)), moves)
    }
}
