/*
 * Builds an on-screen virtual controller from a WLControlConfig.ControlData and turns touches on
 * its child views into keyboard, mouse and gamepad events sent through mMouseKeyEventCallback and
 * mGamePadEventCallback. setConfig posts setConfigImpl, which clears all children, may add a
 * full-size touch pad and a cursor image, then sizes and places each key from its normalized
 * coordinates measured against designRatio. onLayout re-applies the stored config whenever the
 * size changes. Touch-pad gestures and drags on mouse keys add to shared relative offsets and
 * absolute positions, which are also copied into sensorUtils; the sensor's own events come back
 * through a callback and are forwarded only when they differ enough. The sensor is registered or
 * unregistered on attach, detach, visibility, pause and resume, always gated by the config's ops
 * flag, while the cursor image follows VcMouseLiveData.
 */
package com.miberex.virtual_control.view

import android.content.Context
import android.graphics.Point
import android.text.TextUtils
import android.util.AttributeSet
import android.util.Log
import android.util.TypedValue
import android.view.Gravity
import android.view.KeyEvent
import android.view.MotionEvent
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import androidx.lifecycle.LifecycleOwner
import com.obrevo.utils.WLCGGsonUtils
import com.miberex.virtual_control.Constants
import com.miberex.virtual_control.callback.GamePadEventCallback
import com.miberex.virtual_control.callback.MouseKeyCallback
import com.miberex.virtual_control.callback.MouseKeyEventCallback
import com.miberex.virtual_control.entity.WLControlConfig
import com.miberex.virtual_control.utils.BitmapUtil
import com.miberex.virtual_control.utils.SensorUtils
import com.miberex.virtual_control.utils.VcMouseLiveData
import kotlin.math.abs
import kotlin.math.cos
import kotlin.math.max
import kotlin.math.sin
import org.json.JSONObject

/**
 * Acts as the direction listener for "asdw" keys (mapped to W, A, S and D), as the joystick move
 * listener for "gpdJoystick" keys (mapped to analog axes) and as the touch listener of the
 * touch-pad view.
 */
class WLContainerView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr),
    WLGamePadBaseDirectionView.OnGamePadDirectionChangeListener, View.OnTouchListener,
    WLGamePadBaseDirectionView.OnJoystickMoveListener {

    private var originWidth: Int = 0
    private var originHeight: Int = 0

    private val TAG = "WLContainerView"

    /**
     * Holds the downTime of the last DOWN seen by the auto-follow pad. Events from any other
     * gesture carry a different downTime and are not passed to the joystick.
     */
    private var autoFollowPadDownTime: Long = 0

    /**
     * Taken from config "d". When true, dragging on a mouse key also moves the mouse by deltas
     * scaled by fireSpeed.
     */
    internal var openFireOrientation = false
    /**
     * Taken from config "ops" and checked by toggleSensor, so the sensor stays off whenever this
     * is false.
     */
    private var openSensorAssistant = false


    /**
     * Stores the last size seen in onLayout. It starts at (0, 0), so the first real layout always
     * counts as a change.
     */
    private val currentLayoutSize = Point()

    var mGamePadEventCallback: GamePadEventCallback? = null
    var mMouseKeyEventCallback: MouseKeyEventCallback? = null
    /**
     * Holds the last applied config, which stays null until setConfigImpl runs. onLayout
     * re-applies it, and the default config in onAttachedToWindow only applies while it is null.
     */
    private var data: WLControlConfig.ControlData? = null
    /**
     * Each "gpdJoystick" or "asdw" entry overwrites this field, so the auto-follow pad moves
     * whichever joystick was built last.
     */
    private var joyView: WLGamePadBaseDirectionView? = null
    /**
     * Holds the joystick's left and top from before the auto-follow pad moved it. They are
     * restored on UP or CANCEL.
     */
    private var joyViewOriginalX = 0
    private var joyViewOriginalY = 0

    /**
     * Serves as the config applied when none has been set. It selects touch-pad mode, sets all
     * speeds to 1, turns fire orientation on, turns the sensor assistant off and defines no keys.
     */
    val defaultConfig =
        "{\n  \"config\": {\n    \"n\": \"触控板\",\n    \"ms\": 1,\n    \"fs\": 1,\n    \"ss\": 1,\n    \"d\": true,\n    \"ops\": false,\n    \"t\": \"touchPad\"\n  },\n  \"data\": [\n    \n  ]\n}"

    /**
     * Set from config "t", falling back to "touchPad" when that is null. "touch" adds no touch-pad
     * view. Any other value adds the view, but only "touchPad" gets the cursor and mouse handling.
     * The initial "touch" makes parseCGMouseData ignore cursor data until a config is applied.
     */
    private var touchPadType = "touch"
    /**
     * Reused across configs as a full-size view tagged "touchPad". updateChildViewVisibility never
     * hides it.
     */
    private val touchPadView: View = View(context)
    /**
     * Starts invisible. It becomes visible only when the mouse LiveData reports isShow > 0.
     */
    private val touchPadCursorView: ImageView = ImageView(context).apply {
        tag = "touchPadCursor"
        visibility = INVISIBLE
    }
    /**
     * Taken from config "ms" and used to scale touch-pad movement deltas.
     */
    private var moveSpeed = 1f

    /**
     * Equals 5 dp in pixels. A per-event move larger than this marks a touch-pad gesture as moved,
     * and staying within it of the down point is required for the long-press drag mode.
     */
    private val minDistantXY: Float =
        TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 5f, context.resources.displayMetrics)

    /**
     * Setting this re-applies visibility to every key child at once.
     */
    var hideAllKeyView = false
        set(value) {
            field = value
            updateChildViewVisibility()
        }

    /**
     * Holds the id of the pointer the touch pad follows, or null when none is tracked. It is
     * cleared on ACTION_UP, or on POINTER_UP of that same pointer.
     */
    private var interactPointerId: Int? = null

    /**
     * Previous position of the tracked pointer, used to compute per-event deltas.
     */
    private var touchPadPreX = 0f
    private var touchPadPreY = 0f

    /**
     * Down point of the current gesture, used by the long-press drag check.
     */
    private var touchPadFirstDownX = 0f
    private var touchPadFirstDownY = 0f

    /**
     * Turns true once the gesture counts as a move. If it is still false at release, the gesture
     * is sent as a left click.
     */
    private var touchPadGestureMoved = false

    /**
     * Makes sure the check for long-press drag mode runs only once per gesture, on the first event
     * that counts as moved.
     */
    private var touchPadDownMoveModeDetect = false

    /**
     * True while a long press is holding the left mouse button. The button is released when the
     * finger lifts.
     */
    private var isTouchPadDownMoveMode = false

    /**
     * Holds the cursor centre in container pixels. A centre of (0, 0) is treated as "not placed
     * yet" by offsetTouchPadCursorPosition.
     */
    private var touchPadCursorCenterX = 0f

    private var touchPadCursorCenterY = 0f

    /**
     * Set on touch-pad DOWN while the cursor is shown. Releasing a mouse key pushes data to the
     * sensor only while this is false.
     */
    internal var isTouchPadTouching = false

    /**
     * Holds the accumulated relative mouse position that is sent with every mouse event and copied
     * into sensorUtils. The sensor callback overwrites it through setMouseOffsetXY.
     */
    internal var mMouseOffestX = 0f
    internal var mMouseOffestY = 0f

    /**
     * Holds the previous finger position during a fire-orientation drag on a mouse key.
     */
    internal var mouseButtonPreX = 0f
    internal var mouseButtonPreY = 0f

    /**
     * Holds the last absolute position: the touch point on the pad, or the cursor centre once
     * getTouchPadCursorAbsPosition has stored it.
     */
    private var mMouseAbsX = 0f

    private var mMouseAbsY = 0f

    internal val sensorUtils: SensorUtils = SensorUtils(context)

    /**
     * Maps a lockable button, keyed by config.toString(), to true while that button is latched
     * down. Entries whose toString is the same share one latch.
     */
    internal val lockKeyMap = mutableMapOf<String, Boolean>()

    /**
     * Sets the reference aspect ratio of 20:9 that key sizes and positions are measured against.
     */
    var designRatio = 20f / 9f

    /**
     * Taken from config "fs" and used to scale mouse-key drag deltas.
     */
    internal var fireSpeed = 1f

    init {
        // Runs after the first layout pass, when width and height are known.
        this.post {
            this@WLContainerView.originWidth = width
            this@WLContainerView.originHeight = height
        }

        Log.d(TAG, "context:$context")
        (context as? LifecycleOwner)?.let {
            // The cursor follows LiveData only when the context is a LifecycleOwner. Otherwise the
            // cursor style is read just once, when the cursor view is added.
            VcMouseLiveData.sMouseStyleLiveData.observe(it) { cursorJson ->
                Log.d(TAG, "cursorJson:$cursorJson")
                parseCGMouseData(cursorJson)
            }
        }
    }

    /**
     * Only acts in "touchPad" mode. An isShow value above 0 shows the cursor. The "data" string is
     * decoded by BitmapUtil, and a null bitmap keeps the previous image. Any exception is printed
     * and ignored.
     */
    private fun parseCGMouseData(mouseData: JSONObject?) {
        if (touchPadType != "touchPad") return
        if (mouseData == null) return
        try {
            touchPadCursorView.visibility =
                if (mouseData.optInt("isShow") > 0) VISIBLE else INVISIBLE
            val bitmap = BitmapUtil.stringToBitmap(mouseData.optString("data", ""))
            if (bitmap != null) touchPadCursorView.setImageBitmap(bitmap)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Clamps the margins so the view stays inside the container. For example, with viewWidth 1000,
     * width 200 and left 900, leftMargin becomes 800. coerceIn throws when its range is empty, so
     * the view must not be wider or taller than viewWidth or viewHeight.
     */
    private fun addCustomView(view: View, left: Int, top: Int, width: Int, height: Int) {
        val layoutParams = LayoutParams(width, height).apply {
            leftMargin = left.coerceIn(0, viewWidth - width)
            topMargin = top.coerceIn(0, viewHeight - height)
        }

        addView(view, layoutParams)
    }

    /**
     * Posting delays the rebuild until the view's queue runs, when width and height reflect the
     * latest layout.
     */
    fun setConfig(data: WLControlConfig.ControlData) {
        post {
            setConfigImpl(data)
        }

    }

    /**
     * A size change, such as rotating from 2400x1080 to 1080x2400, rebuilds every key from the
     * stored config. setConfig posts the rebuild, so children are not replaced in the middle of
     * this layout pass.
     */
    override fun onLayout(changed: Boolean, left: Int, top: Int, right: Int, bottom: Int) {
        super.onLayout(changed, left, top, right, bottom)
        val newWidth = right - left
        val newHeight = bottom - top
        if (currentLayoutSize != Point(newWidth, newHeight)) {
            currentLayoutSize.set(newWidth, newHeight)
            data?.let { setConfig(it) }
        }
    }

    private fun setConfigImpl(data: WLControlConfig.ControlData) {
        this.data = data
        // Reads every config value before any views are built, because the key listeners created
        // below use these fields.
        touchPadType = data.config.t ?: "touchPad"
        openSensorAssistant = data.config.ops
        // Registers or unregisters the sensor right away, so a config with ops false turns an
        // active sensor off.
        toggleSensor(openSensorAssistant)
        openFireOrientation = data.config.d
        sensorUtils.sensorSpeed = data.config.ss
        moveSpeed = data.config.ms
        fireSpeed = data.config.fs


        // Takes a snapshot of the size used for all placement and clamping until the next config
        // is applied.
        viewWidth = width
        viewHeight = height
        val aspectRatio = viewWidth * 1f / viewHeight
        // Sets the coefficient that scales key sizes. At 2400x1080 the aspect ratio equals
        // designRatio, so the coefficient is 1. At 2000x1000 the aspect ratio is 2, so the
        // coefficient is 2 / 2.222, about 0.9.
        val coefficient = aspectRatio / designRatio
        Log.d(
            TAG,
            "setConfigImpl: $viewWidth $viewHeight coefficient:$coefficient touchPadType:$touchPadType openSensorAssistant:$openSensorAssistant openFireOrientation:$openFireOrientation sensorSpeed:${sensorUtils.sensorSpeed} moveSpeed:$moveSpeed fireSpeed:$fireSpeed "
        )

        // Keys are laid out in this type order; unknown types go last.
        val typeOrder = listOf("asdw", "mouse", "gpdJoystick", "gpdButton", "gpdHat")
        // sortedBy is stable, so entries of the same type keep their input order. "button" is not
        // in typeOrder, so buttons are added last and drawn on top.
        val layoutList = data.data.sortedBy {
            typeOrder.indexOf(it.type)
                .takeIf { index -> index >= 0 } ?: Int.MAX_VALUE
        }

        // Removes the previous keys, the touch pad and the cursor. Keys are rebuilt as new views,
        // while touchPadView and touchPadCursorView are the same objects added again.
        removeAllViews()
        // The touch pad is added first, so every key sits above it and receives its own touches
        // first.
        if (!TextUtils.equals(touchPadType, "touch")) {
            Log.d(TAG, "add touchPadView")
            touchPadView.tag = "touchPad"
            // Forwards to this class's onTouch, which only acts for the view tagged "touchPad".
            touchPadView.setOnTouchListener { v, event -> onTouch(v, event) }
            addView(touchPadView, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT))
        }
        layoutList.forEach { config ->
            val view = when (config.type) {
                "gpdJoystick", "asdw" -> {
                    // With "am" set, adds a pad covering half the width on the key's side. It
                    // moves the joystick to wherever the finger lands.
                    if (config.am == true) {
                        // For example, viewWidth 2400 gives a 1200-pixel pad. An x of 0.7 puts it
                        // at left 1200, and an x of 0.3 puts it at left 0.
                        val followPadWidth = (viewWidth * 0.5f).toInt()
                        val leftPosition = if (config.x < 0.5) {
                            0
                        } else {
                            viewWidth - followPadWidth
                        }
                        val autoFollowPadView = WLAutoFollowPadView(context)
                        autoFollowPadView.tag = "autoFollowPad"
                        autoFollowPadView.setTouchCallback(object :
                            WLAutoFollowPadView.ITouchCallback {
                            override fun onTouchEvent(event: MotionEvent): Boolean {
                                val x: Float = event.x
                                val y: Float = event.y

                                when (event.action) {
                                    MotionEvent.ACTION_DOWN -> {
                                        autoFollowPadDownTime = event.downTime
                                        joyView?.let { joyView ->
                                            joyViewOriginalX = joyView.left
                                            joyViewOriginalY = joyView.top
                                            val lParams =
                                                joyView.layoutParams as LayoutParams
                                            // The pad's x is shifted by the pad's own left
                                            // into the container's coordinates.
                                            lParams.leftMargin =
                                                max(0, leftPosition + event.x.toInt() - joyView.width / 2)
                                            lParams.topMargin =
                                                max(0, event.y.toInt() - joyView.height / 2)
                                            // Assigning the params back requests a new layout, so
                                            // the joystick jumps under the finger.
                                            joyView.layoutParams = lParams
                                        }
                                    }

                                    MotionEvent.ACTION_UP,
                                    MotionEvent.ACTION_CANCEL,
                                    -> {
                                        // Restores the margins saved on DOWN, putting the joystick
                                        // back where the config placed it.
                                        joyView?.let {
                                            val lParams =
                                                it.layoutParams as LayoutParams
                                            lParams.leftMargin = joyViewOriginalX
                                            lParams.topMargin = joyViewOriginalY
                                            it.layoutParams = lParams
                                        }
                                    }
                                }
                                // Only events from the gesture whose DOWN was last recorded reach
                                // the joystick. On DOWN the joystick is centred on the finger. For
                                // example, x = 300 on the left pad with a 200 px joystick gives
                                // leftMargin 200, so fixX is 100, the joystick centre. Near the
                                // edge the margin is floored at 0 and fixX stays at the finger's x.
                                if (event.downTime == autoFollowPadDownTime) {
                                    // Reads the margins just written on DOWN rather than the
                                    // laid-out position, which may not have updated yet.
                                    val marginX =
                                        (joyView?.layoutParams as? LayoutParams)?.leftMargin
                                            ?: 0
                                    val marginY =
                                        (joyView?.layoutParams as? LayoutParams)?.topMargin
                                            ?: 0
                                    var fixX = x + leftPosition - marginX
                                    var fixY = y - marginY
                                    if (fixX < 0) fixX = 0F
                                    if (fixY < 0) fixY = 0F
                                    // Passes pad coordinates to the joystick after converting them
                                    // to the joystick's own coordinates.
                                    joyView?.setTouch(fixX.toInt(), fixY.toInt(), event.action)
                                }
                                // Consumes every event so the pad keeps receiving the whole
                                // gesture.
                                return true
                            }
                        })
                        // The pad is added before its joystick. Once the joystick is added, the
                        // bringToFront call below moves the pad back above it.
                        addCustomView(
                            autoFollowPadView,
                            leftPosition,
                            0,
                            followPadWidth,
                            viewHeight
                        )
                    }

                    val view = WLJoystickStyleDirectionView(context)
                    view.alpha = config.o
                    // Picks the left or right stick from config "c". Any other value leaves the
                    // view's default joystickType.
                    when (config.c) {
                        Constants.GamePad.AXIS_LXLY -> {
                            view.joystickType = Constants.SecondType.JoystickType.LEFT
                        }

                        Constants.GamePad.AXIS_RXRY -> {
                            view.joystickType = Constants.SecondType.JoystickType.RIGHT
                        }
                    }

                    joyView = view
                    // "asdw" sends W, A, S and D key events through the direction listener.
                    // "gpdJoystick" sends analog axes through onValueChanged.
                    if (config.type == "asdw") {
                        view.setOnGamePadDirectionChangeListener(this)
                        view.forceShowDPADBg = false
                    } else if (config.type == "gpdJoystick") {
                        view.forceShowDPADBg = true
                        view.setOnJoystickMoveListener(this)
                    }
                    view
                }

                "gpdButton" -> {
                    val view = WLGamePadButton(context)
                    view.setDescription(config.t)
                    view.alpha = config.o
                    // Only the LT and RT codes make this view a trigger. Any other code remains an
                    // ordinary button that sends config.c.
                    when (config.c) {
                        Constants.GamePad.AXIS_LT -> view.buttonType = Constants.SecondType.Triger.LEFT

                        Constants.GamePad.AXIS_RT -> view.buttonType = Constants.SecondType.Triger.RIGHT
                    }
                    view
                }

                "button" -> {
                    val view = WLKeyView(context)
                    view.alpha = config.o
                    view.bgType = config.bgType
                    view
                }

                "gpdHat" -> {
                    val hatView = WLHatView(context)
                    // Each press sends one hat value: x is -1 or 1 for left and right, and y is -1
                    // or 1 for up and down. Releasing any direction sends (0, 0), which clears
                    // both axes.
                    hatView.setOnGamePadDirectionChangeListener(object :
                        WLGamePadBaseDirectionView.OnGamePadDirectionChangeListener {
                        override fun onDpadUpDown(postion: Int) {
                            mGamePadEventCallback?.onGamePadAxis(
                                0,
                                Constants.GamePad.AXIS_HAT,
                                0,
                                -1
                            )
                        }

                        override fun onDpadUpUp(postion: Int) {
                            mGamePadEventCallback?.onGamePadAxis(
                                0,
                                Constants.GamePad.AXIS_HAT,
                                0,
                                0
                            )
                        }

                        override fun onDpadDownDown(postion: Int) {
                            mGamePadEventCallback?.onGamePadAxis(
                                0,
                                Constants.GamePad.AXIS_HAT,
                                0,
                                1
                            )
                        }

                        override fun onDpadDownUp(postion: Int) {
                            mGamePadEventCallback?.onGamePadAxis(
                                0,
                                Constants.GamePad.AXIS_HAT,
                                0,
                                0
                            )
                        }

                        override fun onDpadLeftDown(postion: Int) {
                            mGamePadEventCallback?.onGamePadAxis(
                                0,
                                Constants.GamePad.AXIS_HAT,
                                -1,
                                0
                            )
                        }

                        override fun onDpadLeftUp(postion: Int) {
                            mGamePadEventCallback?.onGamePadAxis(
                                0,
                                Constants.GamePad.AXIS_HAT,
                                0,
                                0
                            )
                        }

                        override fun onDpadRightDown(postion: Int) {
                            mGamePadEventCallback?.onGamePadAxis(
                                0,
                                Constants.GamePad.AXIS_HAT,
                                1,
                                0
                            )
                        }

                        override fun onDpadRightUp(postion: Int) {
                            mGamePadEventCallback?.onGamePadAxis(
                                0,
                                Constants.GamePad.AXIS_HAT,
                                0,
                                0
                            )
                        }
                    })
                    hatView
                }

                "mouse" -> {
                    val view = WLKeyView(context)
                    view.alpha = config.o
                    view.bgType = config.bgType
                    view
                }

                else -> null
            }
            view?.let {
                // One listener is shared by every key type. It lets the view update itself, then
                // sends events based on the view's class and config.type.
                it.setOnTouchListener(object : OnTouchListener {
                    override fun onTouch(v: View?, event: MotionEvent?): Boolean {
                        handleKeyTouch(event!!)
                        return true
                    }

                    private fun handleKeyTouch(event: MotionEvent) {
                        when (view) {
                            is WLGamePadBaseDirectionView -> {
                                // Direction views handle their own touches and report through the
                                // listeners set above.
                                view.onTouchEvent(event)
                            }

                            is WLKeyView -> {
                                // The key view updates its own look first. The events below are
                                // sent afterwards.
                                view.onTouchEvent(event)
                                when (config.type) {
                                    "button" -> {
                                        // For a plain button, DOWN sends key down and UP or CANCEL
                                        // sends key up, while MOVE is ignored. When config.f is
                                        // present, every code in f is sent instead of config.c.
                                        if (!config.l) {
                                            if (event.action == MotionEvent.ACTION_DOWN || event.action == MotionEvent.ACTION_UP || event.action == MotionEvent.ACTION_CANCEL) {
                                                if (config.f == null) {
                                                    mMouseKeyEventCallback?.onKeyCode(
                                                        config.c,
                                                        if (event.action == MotionEvent.ACTION_DOWN) KeyEvent.ACTION_DOWN else KeyEvent.ACTION_UP
                                                    )
                                                } else {
                                                    config.f?.forEach { keyCode ->
                                                        mMouseKeyEventCallback?.onKeyCode(
                                                            keyCode.c,
                                                            if (event.action == MotionEvent.ACTION_DOWN) KeyEvent.ACTION_DOWN else KeyEvent.ACTION_UP
                                                        )
                                                    }
                                                }
                                            }
                                        } else {
                                            // For a lockable button, each DOWN toggles the latch
                                            // and UP is ignored. The first press sends key down
                                            // and shows the lock, and the next press sends key up
                                            // and clears it.
                                            if (event.action == MotionEvent.ACTION_DOWN) {
                                                val lockDownKey = lockKeyMap[config.toString()]
                                                if (lockDownKey == null || !lockDownKey) {
                                                    lockKeyMap[config.toString()] = true
                                                    if (config.f == null) {
                                                        mMouseKeyEventCallback?.onKeyCode(
                                                            config.c,
                                                            KeyEvent.ACTION_DOWN
                                                        )
                                                    } else {
                                                        config.f?.forEach {
                                                            mMouseKeyEventCallback?.onKeyCode(
                                                                it.c,
                                                                KeyEvent.ACTION_DOWN
                                                            )
                                                        }
                                                    }
                                                    view.showLock(true)
                                                } else {
                                                    view.showLock(false)
                                                    lockKeyMap.remove(config.toString())
                                                    if (config.f == null) {
                                                        mMouseKeyEventCallback?.onKeyCode(
                                                            config.c,
                                                            KeyEvent.ACTION_UP
                                                        )
                                                    } else {
                                                        config.f?.forEach {
                                                            mMouseKeyEventCallback?.onKeyCode(
                                                                it.c,
                                                                KeyEvent.ACTION_UP
                                                            )
                                                        }
                                                    }

                                                }
                                            }
                                        }
                                    }

                                    "mouse" -> {
                                        if (config.type == "mouse") {
                                            when (event.action) {
                                                MotionEvent.ACTION_DOWN -> {
                                                    // In fire-orientation mode, the start point of the
                                                    // drag is recorded so MOVE can measure deltas from
                                                    // it.
                                                    if (openFireOrientation) {
                                                        mouseButtonPreX = event.x
                                                        mouseButtonPreY = event.y
                                                    }
                                                    mouseDown(config.c)
                                                }

                                                MotionEvent.ACTION_MOVE -> {
                                                    if (openFireOrientation) {
                                                        // Scales the finger delta by fracMouse / 15 times
                                                        // fireSpeed. With fireSpeed 1, a drag of 15 pixels
                                                        // adds exactly fracMouse to the offset.
                                                        val moveX =
                                                            (event.x - mouseButtonPreX) * (Constants.fracMouse / 15f * fireSpeed)
                                                        val moveY =
                                                            (event.y - mouseButtonPreY) * (Constants.fracMouse / 15f * fireSpeed)

                                                        mouseButtonPreX = event.x
                                                        mouseButtonPreY = event.y

                                                        mMouseOffestX += moveX
                                                        mMouseOffestY += moveY
                                                        // Sets the flag for the whole drag. It is cleared on
                                                        // release, but only when the touch pad is not also
                                                        // being touched.
                                                        sensorUtils.stopSend = true

                                                        // Moves the on-screen cursor by the same scaled
                                                        // delta as the offset.
                                                        offsetTouchPadCursorPosition(
                                                            moveX,
                                                            moveY
                                                        )
                                                        mouseMove()
                                                    }
                                                }

                                                MotionEvent.ACTION_UP,
                                                MotionEvent.ACTION_CANCEL,
                                                -> {
                                                    mouseUp(config.c)
                                                    // Pushes the dragged offsets into sensorUtils before
                                                    // clearing stopSend, so sensor motion continues from
                                                    // the new position.
                                                    if (!isTouchPadTouching && sensorUtils.stopSend) {
                                                        updataSensorMouseData()
                                                        sensorUtils.stopSend = false
                                                    }
                                                }
                                            }
                                        }
                                    }
                                }
                            }

                            is WLGamePadButton -> {
                                view.onTouchEvent(event)
                                // Trigger values are 255 when pressed and 0 when released. LT uses
                                // the first axis value and RT uses the second. Other buttons send
                                // config.c as a button event.
                                if (event.action == MotionEvent.ACTION_DOWN || event.action == MotionEvent.ACTION_UP || event.action == MotionEvent.ACTION_CANCEL) {
                                    when (view.buttonType) {
                                        Constants.SecondType.Triger.LEFT -> {
                                            mGamePadEventCallback?.onGamePadAxis(
                                                0,
                                                Constants.GamePad.AXIS_LT,
                                                if (event.action == MotionEvent.ACTION_DOWN) 255 else 0,
                                                0
                                            )
                                        }

                                        Constants.SecondType.Triger.RIGHT -> {
                                            mGamePadEventCallback?.onGamePadAxis(
                                                0,
                                                Constants.GamePad.AXIS_RT,
                                                0,
                                                if (event.action == MotionEvent.ACTION_DOWN) 255 else 0
                                            )
                                        }

                                        else -> {
                                            mGamePadEventCallback?.onGamePadButton(
                                                0,
                                                config.c,
                                                if (event.action == MotionEvent.ACTION_DOWN) KeyEvent.ACTION_DOWN else KeyEvent.ACTION_UP
                                            )
                                        }
                                    }
                                }
                            }
                        }
                    }
                })

                // Width and height are both scaled by viewHeight, so keys keep their shape. For
                // example, w 0.1, coefficient 1, viewHeight 1080 and s 1 give 108 pixels.
                val width = (config.w * coefficient * viewHeight * config.s).toInt()
                val height = (config.h * coefficient * viewHeight * config.s).toInt()
                // Keys with x below 0.5 are measured from the left edge as a fraction of
                // viewWidth. Other keys are measured from the right edge. On screens wider than
                // 20:9 that distance comes from the design width: at 3000x1000 the design width is
                // 2222, so x 0.9 leaves 222 pixels and left becomes 2778.
                val left = if (config.x < 0.5) {
                    config.x * viewWidth
                } else {
                    val placement: Double =
                        if (aspectRatio > designRatio) {
                            val designWidth = (viewHeight * designRatio).toDouble()
                            designWidth - config.x * designWidth
                        } else {
                            viewWidth - viewWidth * config.x
                        }
                    viewWidth - placement
                }
                // Keys with y below 0.5 are measured from the top using the design height for this
                // width. Other keys are measured from the bottom. At 2000x1000 the design height
                // is 900, so y 0.2 gives top 180 and y 0.8 gives top 1000 - 180 = 820.
                val top = if (config.y < 0.5) {
                    config.y * viewWidth / designRatio
                } else {
                    val placement: Double =
                        if (aspectRatio > designRatio) {
                            viewHeight - viewHeight * config.y
                        } else {
                            val designHeight = (viewWidth / designRatio).toDouble()
                            designHeight - config.y * designHeight
                        }
                    viewHeight - placement
                }
                // addCustomView then clamps the computed position into the container.
                addCustomView(it, left.toInt(), top.toInt(), width, height)
                if (it is WLGamePadBaseDirectionView) {
                    // Puts the auto-follow pad above the joystick so a touch near the joystick
                    // reaches the pad. findViewWithTag returns only one match.
                    findViewWithTag<View>("autoFollowPad")?.bringToFront()
                }
            }

        }

        // The cursor is added after the keys, so it draws on top of all of them.
        if (TextUtils.equals(touchPadType, "touchPad")) {
            addTouchPadCursorView()
        }
        // Applies the current hideAllKeyView value to the newly created children.
        updateChildViewVisibility()

    }

    /**
     * Starts the 18 dp cursor centred through gravity and loads the current cursor style.
     * Positioning is posted so the view's measured size is known when the cursor is clamped.
     */
    private fun addTouchPadCursorView() {
        val size =
            TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_DIP,
                18f,
                context.resources.displayMetrics,
            ).toInt()
        addView(touchPadCursorView, LayoutParams(size, size).apply { gravity = Gravity.CENTER })
        parseCGMouseData(VcMouseLiveData.sMouseStyleLiveData.value)
        touchPadCursorView.post { resetTouchPadCursorPosition() }
    }

    /**
     * Returns early before the first config, when viewWidth and viewHeight are still 0.
     */
    private fun resetTouchPadCursorPosition() {
        if (!TextUtils.equals(touchPadType, "touchPad") || viewWidth <= 0 || viewHeight <= 0) return
        updateTouchPadCursorPosition(viewWidth / 2f, viewHeight / 2f)
    }

    /**
     * Keeps the whole cursor inside the container. For example, with viewWidth 1000 and a 48-pixel
     * cursor, centerX is clamped to 24..976. coerceAtLeast keeps the range valid when the
     * container is smaller than the cursor.
     */
    private fun updateTouchPadCursorPosition(centerX: Float, centerY: Float) {
        if (!TextUtils.equals(touchPadType, "touchPad") || touchPadCursorView.parent != this) return
        val halfWidth = touchPadCursorView.width / 2f
        val halfHeight = touchPadCursorView.height / 2f
        val minX = halfWidth
        val maxX = (viewWidth - halfWidth).coerceAtLeast(minX)
        val minY = halfHeight
        val maxY = (viewHeight - halfHeight).coerceAtLeast(minY)

        touchPadCursorCenterX = centerX.coerceIn(minX, maxX)
        touchPadCursorCenterY = centerY.coerceIn(minY, maxY)
        touchPadCursorView.x = touchPadCursorCenterX - halfWidth
        touchPadCursorView.y = touchPadCursorCenterY - halfHeight
    }

    /**
     * Only acts while the cursor is shown. A centre still at (0, 0) is first moved to the middle
     * of the screen, so the first offset starts there.
     */
    internal fun offsetTouchPadCursorPosition(
        dx: Float,
        dy: Float,
    ) {
        if (!TextUtils.equals(touchPadType, "touchPad") || !isCgMouseShow()) return
        if (touchPadCursorCenterX == 0f && touchPadCursorCenterY == 0f) {
            resetTouchPadCursorPosition()
        }
        updateTouchPadCursorPosition(touchPadCursorCenterX + dx, touchPadCursorCenterY + dy)
    }

    /**
     * Prefers the cursor centre on each axis and uses the last absolute position when the centre
     * is 0. The result is stored in mMouseAbsX and mMouseAbsY, so the getters report it too.
     */
    private fun getTouchPadCursorAbsPosition(): Pair<Float, Float> {
        if (isCgMouseShow() && touchPadType == "touchPad") {
            val absX = if (touchPadCursorCenterX > 0f) {
                touchPadCursorCenterX
            } else {
                mMouseAbsX
            }
            val absY = if (touchPadCursorCenterY > 0f) {
                touchPadCursorCenterY
            } else {
                mMouseAbsY
            }
            mMouseAbsX = absX
            mMouseAbsY = absY
            return absX to absY
        }
        return mMouseAbsX to mMouseAbsY
    }

    private fun updateChildViewVisibility() {
        for (i in 0 until childCount) {
            val child = getChildAt(i)
            // Only key views are shown or hidden. The touch pad and the cursor are identified by
            // their tags and left as they are.
            if (child != null && !TextUtils.equals(child.tag?.toString(), "touchPad") && !TextUtils.equals(child.tag?.toString(), "touchPadCursor")) child.visibility =
                if (hideAllKeyView) INVISIBLE else VISIBLE
        }
    }

    /**
     * Set only by setConfigImpl, and 0 until the first config is applied.
     */
    private var viewWidth: Int = 0
    private var viewHeight: Int = 0

    fun getMouseOffsetX() = mMouseOffestX

    fun getMouseOffsetY() = mMouseOffestY

    fun getMouseAbsX() = mMouseAbsX

    fun getMouseAbsY() = mMouseAbsY

    /**
     * Called from the sensor callback, so sensor motion and touch motion build on the same
     * offsets.
     */
    fun setMouseOffsetXY(x: Float, y: Float) {
        this.mMouseOffestX = x
        this.mMouseOffestY = y
    }

    /**
     * Returns the tracked pointer's index while that pointer is still present. Otherwise it
     * returns the rightmost pointer, with ties going to the later index; for pointers at x 100 and
     * 500 that is index 1. The id is adopted only when no pointer is tracked.
     */
    private fun trackedPointerIndex(event: MotionEvent): Int {
        val trackedId = interactPointerId
        if (trackedId != null) {
            val index = event.findPointerIndex(trackedId)
            if (index >= 0) return index
        }
        var best = 0
        var maxX = 0f
        for (i in 0 until event.pointerCount) {
            val x = event.getX(i)
            if (x >= maxX) {
                best = i
                maxX = x
            }
        }
        if (interactPointerId == null) interactPointerId = event.getPointerId(best)
        return best
    }

    private fun touchPadMoveMouse(event: MotionEvent?) {
        if (event == null) return

        val cgShow = isCgMouseShow()

        // If this event just started tracking a new pointer, interactSameFinger is false, so its
        // MOVE adds no delta and the offset does not jump.
        val prevInteract = interactPointerId
        val pointerIndex = trackedPointerIndex(event)
        val interactSameFinger =
            interactPointerId == prevInteract

        val x = event.getX(pointerIndex)
        val y = event.getY(pointerIndex)

        when (event.actionMasked) {
            MotionEvent.ACTION_DOWN,
            MotionEvent.ACTION_POINTER_DOWN,
            -> {
                // POINTER_DOWN also resets the gesture, using the tracked pointer's position
                // rather than the new finger's.
                touchPadFirstDownX = x
                touchPadFirstDownY = y
                touchPadPreX = x
                touchPadPreY = y
                mMouseAbsX = x
                mMouseAbsY = y
                touchPadGestureMoved = false
                touchPadDownMoveModeDetect = false
                isTouchPadDownMoveMode = false
                if (cgShow) {
                    // Holds off sensor sending while a finger is on the pad with the cursor shown.
                    sensorUtils.stopSend = true
                    isTouchPadTouching = true
                }
            }

            MotionEvent.ACTION_MOVE -> {
                val deltaXRaw = if (interactSameFinger) x - touchPadPreX else 0f
                val deltaYRaw = if (interactSameFinger) y - touchPadPreY else 0f
                // Scales the raw delta by fracMouse / 15 times moveSpeed. With moveSpeed 1, a
                // 30-pixel move adds 2 × fracMouse.
                mMouseOffestX += (Constants.fracMouse / 15f) * moveSpeed * deltaXRaw
                mMouseOffestY += (Constants.fracMouse / 15f) * moveSpeed * deltaYRaw
                touchPadPreX = x
                touchPadPreY = y
                mMouseAbsX = x
                mMouseAbsY = y
                if (cgShow) {
                    if (!touchPadGestureMoved) {
                        // The gesture counts as moved once the touch has lasted longer than
                        // TOUCH_ISCLICK_EVENT, or once a single event moves more than
                        // minDistantXY. After that it stays moved until release.
                        touchPadGestureMoved =
                            event.eventTime - event.downTime > Constants.Time.TOUCH_ISCLICK_EVENT || abs(deltaXRaw) > minDistantXY || abs(deltaYRaw) > minDistantXY
                    }
                    if (touchPadGestureMoved) {
                        // The cursor moves by the raw finger delta, while the offset sent to the
                        // callback uses the scaled delta.
                        offsetTouchPadCursorPosition(deltaXRaw, deltaYRaw)
                        if (!touchPadDownMoveModeDetect) {
                            touchPadDownMoveModeDetect = true
                            // A long press that has not left the down point holds the button while moving.
                            if (abs(x - touchPadFirstDownX) < minDistantXY && abs(y - touchPadFirstDownY) < minDistantXY) {
                                if (event.eventTime - event.downTime > Constants.Time.TOUCH_ISCLICK_EVENT && !isTouchPadDownMoveMode) {
                                    isTouchPadDownMoveMode = true
                                    mouseDown(Constants.Mouse.MOUSE_L_BUTTON)
                                }
                            }
                        }
                        // While the cursor is shown, a move is sent only after the gesture counts
                        // as moved, so small taps do not move the mouse.
                        mouseMove()
                    }
                }else {
                    // Without the cursor, every MOVE sends a mouse move right away.
                    mouseMove()
                }
            }

            MotionEvent.ACTION_UP,
            MotionEvent.ACTION_CANCEL,
            MotionEvent.ACTION_POINTER_UP,
            -> {
                sensorUtils.stopSend = false
                isTouchPadTouching = false
                // Syncs sensorUtils with the final offsets as soon as any finger lifts.
                updataSensorMouseData()

                if (cgShow) {
                    if (!touchPadGestureMoved) {
                        // A gesture that never counted as moved is sent as a left click, a down
                        // followed at once by an up.
                        mouseDown(Constants.Mouse.MOUSE_L_BUTTON)
                        mouseUp(Constants.Mouse.MOUSE_L_BUTTON)
                    }
                    if (isTouchPadDownMoveMode) {
                        // Releases the left button held by long-press drag mode.
                        mouseUp(Constants.Mouse.MOUSE_L_BUTTON)
                    }
                }
                touchPadGestureMoved = false
                touchPadDownMoveModeDetect = false
                isTouchPadDownMoveMode = false

                // ACTION_UP always clears the tracked pointer. POINTER_UP clears it only when the
                // lifted finger is the tracked one, so another finger lifting keeps the current
                // tracking.
                val releaseInteract =
                    event.actionMasked == MotionEvent.ACTION_UP ||
                        (
                            event.actionMasked == MotionEvent.ACTION_POINTER_UP &&
                                interactPointerId == event.getPointerId(event.actionIndex)
                            )
                if (releaseInteract) interactPointerId = null
            }
        }
    }

    /**
     * Copies both relative offsets and both absolute positions, so sensor events continue from the
     * current touch state.
     */
    internal fun updataSensorMouseData() {
        sensorUtils.setRelX(mMouseOffestX)
        sensorUtils.setRelY(mMouseOffestY)
        sensorUtils.setAbsX(mMouseAbsX)
        sensorUtils.setAbsY(mMouseAbsY)
    }

    /**
     * The "asdw" joystick presses and releases W, A, S and D one direction at a time.
     */
    override fun onDpadUpDown(postion: Int) {
        mMouseKeyEventCallback?.onKeyCode(KeyEvent.KEYCODE_W, KeyEvent.ACTION_DOWN)
    }

    override fun onDpadUpUp(postion: Int) {
        mMouseKeyEventCallback?.onKeyCode(KeyEvent.KEYCODE_W, KeyEvent.ACTION_UP)
    }

    override fun onDpadDownDown(postion: Int) {
        mMouseKeyEventCallback?.onKeyCode(KeyEvent.KEYCODE_S, KeyEvent.ACTION_DOWN)
    }

    override fun onDpadDownUp(postion: Int) {
        mMouseKeyEventCallback?.onKeyCode(KeyEvent.KEYCODE_S, KeyEvent.ACTION_UP)
    }

    override fun onDpadLeftDown(postion: Int) {
        mMouseKeyEventCallback?.onKeyCode(KeyEvent.KEYCODE_A, KeyEvent.ACTION_DOWN)
    }

    override fun onDpadLeftUp(postion: Int) {
        mMouseKeyEventCallback?.onKeyCode(KeyEvent.KEYCODE_A, KeyEvent.ACTION_UP)
    }

    override fun onDpadRightDown(postion: Int) {
        mMouseKeyEventCallback?.onKeyCode(KeyEvent.KEYCODE_D, KeyEvent.ACTION_DOWN)
    }

    override fun onDpadRightUp(postion: Int) {
        mMouseKeyEventCallback?.onKeyCode(KeyEvent.KEYCODE_D, KeyEvent.ACTION_UP)
    }

    override fun onTouch(v: View?, event: MotionEvent?): Boolean {
        // Consumes events meant for other views, events outside "touchPad" mode and null events
        // without acting on them.
        if (v == null || v.tag != "touchPad") return true
        if (touchPadType != "touchPad") return true
        if (event == null) return true

        // Returning false leaves mouse-pointer events unconsumed so they go to other handlers.
        if (event.getToolType(event.actionIndex) == MotionEvent.TOOL_TYPE_MOUSE) {
            return false
        }
        touchPadMoveMouse(event)
        return true
    }

    /**
     * Returns true when either axis differs from the current offset by more than 5. For an offset
     * of 100, a new value of 104 gives false and 106 gives true.
     */
    private fun isSendDistance(newRelX: Float, newRelY: Float): Boolean {
        return abs((mMouseOffestX - newRelX).toDouble()) > 5 || abs((mMouseOffestY - newRelY).toDouble()) > 5
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        // Posts the built-in touch pad config with no keys, which applies only while no config
        // has been applied, so a config set before attaching, or before a re-attach, stays. It has
        // "ops" false, so the sensor is unregistered when it applies. A config set afterwards
        // replaces it.
        post { if (data == null) setConfigImpl(WLCGGsonUtils.parseObject(defaultConfig, WLControlConfig.ControlData::class.java)) }
        // Replaces the sensor callback on every attach. Sensor events update the shared offsets
        // only when they pass isSendDistance.
        sensorUtils.setMouseKeyCallback(object : MouseKeyCallback {
            override fun onMouseEventKeyCode(
                keyCode: Int,
                action: Int,
                relX: Float,
                relY: Float,
                absX: Float,
                absY: Float,
            ) {

                if (isSendDistance(relX, relY)) {
                    setMouseOffsetXY(relX, relY)
                    mMouseKeyEventCallback?.onMouseEventKeyCode(
                        keyCode,
                        action,
                        relX,
                        relY,
                        absX,
                        absY,
                    )
                }
            }

        })
        // Registers the sensor only when the applied config has the assistant enabled.
        toggleSensor(true)
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        // Unregisters the sensor so it does not run while the view is detached.
        toggleSensor(false)
    }

    override fun setVisibility(visibility: Int) {
        super.setVisibility(visibility)
        // Any state other than VISIBLE, including GONE, turns the sensor off.
        if (visibility == VISIBLE) {
            toggleSensor(true)
        } else {
            toggleSensor(false)
        }
    }

    /**
     * onPause and onResume are meant to be called by the host's lifecycle. onResume registers the
     * sensor only if the assistant is enabled.
     */
    fun onPause() {
        toggleSensor(false)
    }

    fun onResume() {
        toggleSensor(true)
    }

    /**
     * The sensor is registered only when the assistant is enabled and enable is true. Any other case
     * unregisters it.
     */
    private fun toggleSensor(enable: Boolean) {
        if (openSensorAssistant && enable) {
            sensorUtils.initRegisterSensor()
        } else {
            sensorUtils.unRegisterSensor()
        }
    }

    /**
     * Power is capped at 75 and scaled to ±32767. Angle 0 with power 75 gives (32767, 0). Angle
     * 180 gives -32767, and the decrement turns it into -32768. Negative values are shifted down
     * by 1 so full deflection reaches -32768.
     */
    override fun onValueChanged(joystickType: Int, angle: Int, power: Int, direction: Int) {
        mGamePadEventCallback?.let {
            val radians = angle * Math.PI / 180.0
            var x = (cos(radians) * power.coerceAtMost(75) / 75.0 * 32767.0).toInt()
            var y = (sin(radians) * power.coerceAtMost(75) / 75.0 * 32767.0).toInt()
            if (x < 0) x--
            if (y < 0) y--
            when (joystickType) {
                Constants.SecondType.JoystickType.LEFT -> {
                    it.onGamePadAxis(
                        0,
                        Constants.GamePad.AXIS_LXLY,
                        x,
                        y
                    )
                }

                Constants.SecondType.JoystickType.RIGHT -> {
                    it.onGamePadAxis(
                        0,
                        Constants.GamePad.AXIS_RXRY,
                        x,
                        y
                    )
                }
            }
        }
    }

    internal fun mouseDown(keyCode: Int) {
        // While the cursor is shown, clicks report the cursor centre. Otherwise they report the
        // last touch point.
        val (absX, absY) = if (isCgMouseShow()) getTouchPadCursorAbsPosition() else mMouseAbsX to mMouseAbsY
        mMouseKeyEventCallback?.onMouseEventKeyCode(
            keyCode,
            KeyEvent.ACTION_DOWN,
            mMouseOffestX,
            mMouseOffestY,
            absX,
            absY
        )
    }

    internal fun mouseMove() {
        val (absX, absY) = if (isCgMouseShow()) getTouchPadCursorAbsPosition() else mMouseAbsX to mMouseAbsY
        // Syncs sensorUtils before sending, so the sensor's next event starts from this move.
        updataSensorMouseData()
        mMouseKeyEventCallback?.onMouseEventKeyCode(
            Constants.Mouse.MOUSE_MOVE,
            MotionEvent.ACTION_MOVE,
            mMouseOffestX,
            mMouseOffestY,
            absX,
            absY
        )
    }

    internal fun mouseUp(keyCode: Int) {
        // Reports the same position rule as mouseDown, so a press and its release carry matching
        // coordinates when nothing moved in between.
        val (absX, absY) = if (isCgMouseShow()) getTouchPadCursorAbsPosition() else mMouseAbsX to mMouseAbsY
        mMouseKeyEventCallback?.onMouseEventKeyCode(
            keyCode,
            KeyEvent.ACTION_UP,
            mMouseOffestX,
            mMouseOffestY,
            absX,
            absY
        )
    }

    private fun isCgMouseShow(): Boolean {
        // Reads the LiveData value directly, so it does not depend on touchPadType or on whether
        // the LiveData is being observed.
        val mouseData = VcMouseLiveData.sMouseStyleLiveData.value
        return mouseData != null && mouseData.optInt("isShow") > 0
    }
}
