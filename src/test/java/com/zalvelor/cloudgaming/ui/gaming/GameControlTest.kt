package com.zalvelor.cloudgaming.ui.gaming

import android.graphics.Bitmap
import android.graphics.Canvas
import android.os.Looper
import android.os.SystemClock
import android.view.MotionEvent
import android.view.SurfaceView
import android.view.View
import android.widget.FrameLayout
import androidx.activity.ComponentActivity
import androidx.compose.runtime.Composable
import androidx.compose.ui.platform.ComposeView
import com.miberex.virtual_control.PlayerInputs
import com.zalvelor.cloudgaming.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import java.time.Duration

/**
 * The battle and lobby controls on a 1600 x 900 px screen at density 1, so the 16:9 video box is the
 * whole screen and a design px is a third of a px. The player stand-in records what arrives.
 */
@RunWith(RobolectricTestRunner::class)
class GameControlTest {
    private val activity = Robolectric.buildActivity(ComponentActivity::class.java).setup().get()
        .also { PlayerInputs.start() }
    private lateinit var screen: View
    private val surface = SurfaceView(activity)

    private fun settle(ms: Long = 100) = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms))

    private fun show(content: @Composable () -> Unit) {
        screen = ComposeView(activity).apply { setContent(content) }
        val game = FrameLayout(activity).apply { id = R.id.gameContainer; addView(surface, FrameLayout.LayoutParams(1600, 900)) }
        activity.setContentView(FrameLayout(activity).apply {
            addView(game, FrameLayout.LayoutParams(1600, 900))
            addView(screen, FrameLayout.LayoutParams(1600, 900))
        })
        settle()
    }

    private var downTime = 0L

    /** One touch event with the given pointers (x, y), pointer ids 0, 1, ... */
    private fun touch(action: Int, vararg points: Pair<Float, Float>) {
        val now = SystemClock.uptimeMillis()
        if (action == MotionEvent.ACTION_DOWN) downTime = now
        val props = Array(points.size) { MotionEvent.PointerProperties().apply { id = it; toolType = MotionEvent.TOOL_TYPE_FINGER } }
        val coords = Array(points.size) { MotionEvent.PointerCoords().apply { x = points[it].first; y = points[it].second; pressure = 1f; size = 1f } }
        screen.dispatchTouchEvent(MotionEvent.obtain(downTime, now, action, points.size, props, coords, 0, 0, 1f, 1f, 0, 0, 0, 0))
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20))
    }

    private fun tap(x: Float, y: Float) {
        touch(MotionEvent.ACTION_DOWN, x to y)
        touch(MotionEvent.ACTION_UP, x to y)
        settle()
    }

    /** The centre of a control of design size s placed from the bottom-right (or, with fromStart, bottom-left). */
    private fun bottom(end: Int, bottom: Int, s: Int = 100, fromStart: Boolean = false): Pair<Float, Float> {
        val x = end / 3 + (s / 3) / 2f
        return (if (fromStart) x else 1600 - x) to 900 - bottom / 3 - (s / 3) / 2f
    }

    private fun key(code: Int) = listOf("key $code 0", "key $code 1")

    @Test
    fun battleButtonsSendTheirKeys() {
        show { GameControl(uiMode = "PVP", battleUiMode = "1") }
        val keys = listOf(
            (1600 - 119 - 10f to 12f) to 44, (144f to 49f) to 35, (144f to 78f) to 38, // P; drop, inspect
            bottom(59, 58, 62, fromStart = true) to 66, // chat
            (31f to 131f) to 61, (61f to 131f) to 41, (91f to 131f) to 68, (121f to 131f) to 40, // tab, M, ~, record
            bottom(329, 410, fromStart = true) to 34, bottom(447, 75, fromStart = true) to 12, // F, C4
            bottom(423, 73) to 59, bottom(490, 226) to 46, bottom(250, 32) to 54, bottom(84, 73) to 31, // run, R, prone, crouch
            bottom(23, 201) to 62, bottom(23, 341) to 113, bottom(331, 413, 84) to 45, bottom(230, 413, 84) to 33, // jump, walk, peek
        )
        for ((at, code) in keys) {
            tap(at.first, at.second)
            assertEquals("key at $at", key(code), PlayerInputs.take())
        }
        // mouse buttons: left (secondary fire) and right, at the container's mouse offsets
        tap(bottom(68, 400, 122, fromStart = true).first, bottom(68, 400, 122, fromStart = true).second)
        tap(bottom(23, 481).first, bottom(23, 481).second)
        assertEquals(listOf("mouse 8194 8210 0.0 0.0 0.0 0.0", "mouse 8194 8211 0.0 0.0 0.0 0.0",
            "mouse 8195 8210 0.0 0.0 0.0 0.0", "mouse 8195 8211 0.0 0.0 0.0 0.0"), PlayerInputs.take())
        // ESC: a left-button release at the mouse position, then the key 200 ms later
        tap(1600 - 86 - 10f, 12f)
        val esc = ArrayList<String>()
        repeat(100) { if ("key 111 1" !in esc) { Thread.sleep(50); settle(); esc += PlayerInputs.take() } } // the delay runs on the coroutines' own clock
        assertEquals(listOf("mouse 8194 8211 0.0 0.0 0.0 0.0") + key(111), esc)
    }

    @Test
    fun touchPadDragAndFireButtonAim() {
        show { GameControl(uiMode = "PVP", battleUiMode = "1") }
        // the pad is the right 70 %: x from 480; its container starts there
        touch(MotionEvent.ACTION_DOWN, 800f to 300f)
        touch(MotionEvent.ACTION_MOVE, 815f to 300f)
        touch(MotionEvent.ACTION_UP, 815f to 300f)
        PlayerInputs.take() // the pad's own move is WLContainerViewTest's
        // a finger on fire presses the left button and drags the aim too
        val (x, y) = bottom(235, 195, 164)
        touch(MotionEvent.ACTION_DOWN, x to y)
        touch(MotionEvent.ACTION_MOVE, x + 15 to y)
        touch(MotionEvent.ACTION_UP, x + 15 to y)
        assertEquals(listOf("mouse 8194 8210 35.0 0.0 0.0 0.0", "mouse 8193 2 70.0 0.0 ${x + 15 - 480} $y",
            "mouse 8194 8211 70.0 0.0 0.0 0.0"), PlayerInputs.take())
        // a touch the system cancels releases fire, and the next press fires again
        touch(MotionEvent.ACTION_DOWN, x to y)
        touch(MotionEvent.ACTION_CANCEL, x to y)
        touch(MotionEvent.ACTION_DOWN, x to y)
        touch(MotionEvent.ACTION_UP, x to y)
        assertEquals(listOf("8210", "8211", "8210", "8211"), PlayerInputs.take().filter { it.startsWith("mouse 8194") }.map { it.split(" ")[2] })
    }

    @Test
    fun joystickHoldsTheKeysOfItsDirection() {
        show { GameControl(uiMode = "PVP", battleUiMode = "1") }
        val (x, y) = bottom(180, 180, 220, fromStart = true)
        // the knob is drawn 93 design px wide, the panel 220
        val drawn = Bitmap.createBitmap(1600, 900, Bitmap.Config.ARGB_8888).also { screen.draw(Canvas(it)) }
        val knob = shadowOf(drawn).description.lines().single { "joystick_knob" in it }
        assertTrue(knob, "height=31 and width=31" in knob)
        touch(MotionEvent.ACTION_DOWN, x to y)
        touch(MotionEvent.ACTION_MOVE, x + 20 to y)
        touch(MotionEvent.ACTION_MOVE, x + 40 to y)
        val right = PlayerInputs.take()
        assertEquals(listOf("key 32 0", "key 29 1", "key 47 1", "key 51 1"), right.takeLast(4))
        touch(MotionEvent.ACTION_MOVE, x - 40 to y - 40)
        assertEquals(listOf("key 32 1", "key 29 0", "key 47 1", "key 51 0"), PlayerInputs.take().takeLast(4))
        touch(MotionEvent.ACTION_UP, x - 40 to y - 40)
        assertEquals(listOf("key 32 1", "key 29 1", "key 47 1", "key 51 1"), PlayerInputs.take())
    }

    @Test
    fun fnKeyPadSendsF1ToF12() {
        show { GameControl(uiMode = "PVP", battleUiMode = "1") }
        tap(144f, 19f) // the menu opens the pad
        settle(1000)
        tap(177f, 9 + 4 * 17 + 8f) // F5
        assertEquals(key(135), PlayerInputs.take())
        settle(1000)
        tap(177f, 9 + 4 * 17 + 8f) // closed: nothing there
        assertEquals(listOf<String>(), PlayerInputs.take())
    }

    @Test
    fun weaponWheelPicksAWeapon() {
        show { GameControl(uiMode = "PVP", battleUiMode = "1") }
        val targets = listOf((1556f to 615f) to 8, (1526f to 645f) to 9, (1521f to 680f) to 52, (1526f to 715f) to 10, (1556f to 740f) to 11)
        for ((at, code) in targets) {
            tap(1576f, 678f) // the wheel button opens the wheel
            settle(1000)
            tap(at.first, at.second)
            assertEquals(key(code), PlayerInputs.take())
            settle(1000)
        }
    }

    @Test
    fun lobbyTapsButtonsZoomAndPan() {
        show { LobbyControl() }
        tap(800f, 450f)
        tap(1497f, 82f) // wheel up, at the last point
        tap(1497f, 116f) // wheel down
        tap(102f, 837f) // right button
        tap(1497f, 49f) // ESC
        tap(102f, 804f) // space
        assertEquals(listOf("mouse 8194 8210 0.0 0.0 800.0 450.0", "mouse 8194 8211 0.0 0.0 800.0 450.0",
            "mouse 8197 8210 0.0 0.0 800.0 450.0", "mouse 8197 8211 0.0 0.0 800.0 450.0",
            "mouse 8198 8210 0.0 0.0 800.0 450.0", "mouse 8198 8211 0.0 0.0 800.0 450.0",
            "mouse 8195 8210 0.0 0.0 800.0 450.0", "mouse 8195 8211 0.0 0.0 800.0 450.0") + key(111) + key(62),
            PlayerInputs.take())
        // the right button held while another finger moves on the background is still released
        touch(MotionEvent.ACTION_DOWN, 102f to 837f)
        touch(MotionEvent.ACTION_POINTER_DOWN or (1 shl MotionEvent.ACTION_POINTER_INDEX_SHIFT), 102f to 837f, 800f to 450f)
        touch(MotionEvent.ACTION_MOVE, 102f to 837f, 900f to 450f)
        touch(MotionEvent.ACTION_POINTER_UP or (1 shl MotionEvent.ACTION_POINTER_INDEX_SHIFT), 102f to 837f, 900f to 450f)
        touch(MotionEvent.ACTION_UP, 102f to 837f)
        assertEquals(listOf("8210", "8211"), PlayerInputs.take().filter { it.startsWith("mouse 8195") }.map { it.split(" ")[2] })
        // zoom: the game's SurfaceView doubles, centred; two fingers pan it within its bounds
        tap(102f, 49f)
        (surface.layoutParams as FrameLayout.LayoutParams).run { assertEquals(listOf(3200, 1800, -800, -450), listOf(width, height, leftMargin, topMargin)) }
        touch(MotionEvent.ACTION_DOWN, 400f to 400f)
        touch(MotionEvent.ACTION_POINTER_DOWN or (1 shl MotionEvent.ACTION_POINTER_INDEX_SHIFT), 400f to 400f, 600f to 400f)
        touch(MotionEvent.ACTION_MOVE, 500f to 450f, 700f to 450f)
        touch(MotionEvent.ACTION_MOVE, 1500f to 450f, 1700f to 450f)
        (surface.layoutParams as FrameLayout.LayoutParams).run { assertEquals(listOf(0, -400), listOf(leftMargin, topMargin)) }
        touch(MotionEvent.ACTION_POINTER_UP or (1 shl MotionEvent.ACTION_POINTER_INDEX_SHIFT), 1500f to 450f, 1700f to 450f)
        touch(MotionEvent.ACTION_UP, 1500f to 450f)
        assertTrue(PlayerInputs.take().contains("mouse 8194 8211 0.0 0.0 0.0 0.0"))
        tap(102f, 49f)
        (surface.layoutParams as FrameLayout.LayoutParams).run { assertEquals(listOf(1600, 900), listOf(width, height)) }
    }
}
