/*
 * Draws a square direction control that works either as a joystick with a movable knob or as a
 * four-arm dpad, depending on isJoyStickStyle and the drawable ids a subclass returns.
 * onSizeChanged sets the centre, radii and scaled images, and must run before touches give
 * meaningful power values. Touches pass from onTouchEvent to setTouch, which clamps the knob,
 * tracks press state, redraws and reports angle, power and an eight-way sector to the move
 * listener. dispatchDirectionChanges turns the angle into four held-key flags and reports only
 * changes, and while pressed a background thread posts it to the UI thread every 60 ms.
 */
package com.miberex.virtual_control.view

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Matrix
import android.graphics.Paint
import android.graphics.Rect
import android.graphics.RectF
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View
import com.miberex.virtual_control.utils.BitmapUtil
import kotlin.math.atan2
import kotlin.math.min
import kotlin.math.sqrt

/**
 * Subclasses only supply the style flag and drawable resource ids, while touch handling, geometry
 * and drawing all live here. It implements Runnable so the same instance serves as the body of the
 * polling thread.
 */
abstract class WLGamePadBaseDirectionView : View, Runnable {
    /**
     * Current knob position in view pixels. setTouch clamps it to clampRadius and resets it to the
     * centre on release, and both the angle and power getters are computed from it.
     */
    private var xPosition = 0
    private var yPosition = 0
    /**
     * View centre, recomputed in onSizeChanged and at the start of every onDraw so it follows the
     * current size.
     */
    private var centerX = 0.0
    private var centerY = 0.0
    private var button: Paint? = null
    private var horizontalLine: Paint? = null
    private var verticalLine: Paint? = null
    private var mainCircle: Paint? = null
    private var secondaryCircle: Paint? = null
    /**
     * joystickRadius is the divisor for power, clampRadius limits how far the knob can travel from
     * the centre, and buttonRadius is half the joystick knob size. All three are set in
     * onSizeChanged and stay 0 before it.
     */
    private var joystickRadius = 0
    private var clampRadius = 0
    private var buttonRadius = 0
    /**
     * Written as a side effect of every read of the angle getter and zeroed on release or by
     * AllKeyUp. getEightWayDirection and the release test in updateDirectionKeys read it.
     */
    private var lastAngle = 0
    private var lastPower = 0
    private var onJoystickMoveListener: OnJoystickMoveListener? = null
    private var onGamePadDirectionChangeListener: OnGamePadDirectionChangeListener? = null
    /**
     * Replaced by a fresh Thread on each ACTION_DOWN, because a Thread can be started only once.
     */
    private var thread = Thread(this)
    /**
     * Sleep between polls in run, in milliseconds.
     */
    private val loopInterval = DEFAULT_LOOP_INTERVAL
    /**
     * Each image has a source Rect covering the whole scaled bitmap and a destination RectF in
     * view coordinates, both built in onSizeChanged, and onDraw uses each pair as it stands.
     */
    private var mBkBitmap: Bitmap? = null
    private var mBkSrcRect: Rect? = null
    private var mBkDstRectF: RectF? = null
    private var mUpNormalBitmap: Bitmap? = null
    private var mUpSrcRect: Rect? = null
    private var mUpDstRectF: RectF? = null
    private var mLeftNormalBitmap: Bitmap? = null
    private var mLeftSrcRect: Rect? = null
    private var mLeftDstRectF: RectF? = null
    private var mDownNormalBitmap: Bitmap? = null
    private var mDownSrcRect: Rect? = null
    private var mDownDstRectF: RectF? = null
    private var mRightNormalBitmap: Bitmap? = null
    private var mRightSrcRect: Rect? = null
    private var mRightDstRectF: RectF? = null
    /**
     * Knob image in joystick style. In dpad style it holds the press background, which is drawn
     * rotated toward the touch.
     */
    private var mBarBitmap: Bitmap? = null
    private var mUpSelectBitmap: Bitmap? = null
    private var mUpSelectSrcRect: Rect? = null
    private var mUpSelectDstRectF: RectF? = null
    private var mLeftSelectBitmap: Bitmap? = null
    private var mLeftSelectSrcRect: Rect? = null
    private var mLeftSelectDstRectF: RectF? = null
    private var mDownSelectBitmap: Bitmap? = null
    private var mDownSelectSrcRect: Rect? = null
    private var mDownSelectDstRectF: RectF? = null
    private var mRightSelectBitmap: Bitmap? = null
    private var mRightSelectSrcRect: Rect? = null
    private var mRightSelectDstRectF: RectF? = null

    /**
     * Opacity percent, applied only while no finger is down. 100 gives paint alpha 255 and 40
     * gives 102.
     */
    private var mAlpha = 100.0f
    /**
     * In joystick style the background is drawn only while pressed unless this is set, and dpad
     * style always draws it.
     */
    var forceShowDPADBg: Boolean = false
    /**
     * Passed through unchanged as the first argument of onValueChanged.
     */
    var joystickType: Int = 0
    /**
     * When true, onTouchEvent ignores touches but still consumes them.
     */
    var inPreviewMode: Boolean = false
    /**
     * True between gestures and after ACTION_UP or ACTION_POINTER_UP. It selects the mAlpha
     * opacity in onDraw and triggers the blanket Up callbacks in setTouch.
     */
    private var mIsTouchUp = true
    /**
     * Held-direction flags, written by updateDirectionKeys and read by onDraw to choose select or
     * normal images. Two can be true at once on a diagonal.
     */
    private var mDownIsDown: Boolean = false
    private var mLeftIsDown: Boolean = false
    private var mRightIsDown: Boolean = false
    private var mUpIsDown: Boolean = false
    /**
     * True from ACTION_DOWN until release. It shows the joystick background and the rotated dpad
     * press image.
     */
    private var mShowPressBg: Boolean = false
    private var mBarDstRectF: RectF? = null
    private var mBarSrcRect: Rect? = null
    /**
     * One-shot flag set by AllKeyUp. While it is set, angle reads return 0 without touching
     * lastAngle.
     */
    private var mClearAllKey: Boolean = false

    /**
     * downTime of the gesture that last began with ACTION_DOWN. onTouchEvent drops events whose
     * downTime differs.
     */
    private var mDownTime: Long = 0
    private var mPressStartTime: Long = 0
    companion object {
        const val DEFAULT_LOOP_INTERVAL: Long = 60L
        /**
         * Returns a new bitmap scaled by the two factors with filtering, so a 100x50 source with
         * factors 0.5 and 2.0 becomes 50x100. The source is left as is, so callers reassign the
         * field.
         */
        private fun scaleBitmap(widthMultiple: Double, heightMultiple: Double, srcBitmap: Bitmap): Bitmap {
            val scaleMatrix = Matrix()
            scaleMatrix.postScale(widthMultiple.toFloat(), heightMultiple.toFloat())
            return Bitmap.createBitmap(srcBitmap, 0, 0, srcBitmap.width, srcBitmap.height, scaleMatrix, true)
        }
    }

    /**
     * Chooses between the joystick layout, a knob image moving inside a ring, and the dpad layout
     * of four arm images. It is called from the constructors through initJoystickView, so
     * implementations run before the subclass's own properties are initialised.
     */
    abstract fun isJoyStickStyle(): Boolean
    /**
     * Drawable resource ids. A value of 0 or less for the bar, background or press background
     * skips loading that image, but the eight direction ids are decoded without that check.
     */
    abstract fun GetBarBg(): Int
    abstract fun GetDpadBg(): Int
    abstract fun GetDpadPressBg(): Int
    abstract fun GetUpNormal(): Int
    abstract fun GetLeftNormal(): Int
    abstract fun GetDownNormal(): Int
    abstract fun GetRightNormal(): Int

    abstract fun GetUpSelect(): Int
    abstract fun GetLeftSelect(): Int
    abstract fun GetDownSelect(): Int
    abstract fun GetRightSelect(): Int

    /**
     * One Down and one Up call per direction, and this class passes 0 as the position argument in
     * each call.
     */
    interface OnGamePadDirectionChangeListener {
        fun onDpadLeftDown(postion: Int)
        fun onDpadLeftUp(postion: Int)
        fun onDpadRightDown(postion: Int)
        fun onDpadRightUp(postion: Int)
        fun onDpadUpDown(postion: Int)
        fun onDpadUpUp(postion: Int)
        fun onDpadDownDown(postion: Int)
        fun onDpadDownUp(postion: Int)
    }
    interface OnJoystickMoveListener {
        /**
         * angle is in degrees from atan2 in -180..180, with 0 to the right and 90 up. power is the
         * percent from the power getter, and direction is the 0..8 sector from
         * getEightWayDirection.
         */
        fun onValueChanged(joystickType: Int, angle: Int, power: Int, direction: Int)
    }

    fun getmAlpha(): Float {
        return mAlpha
    }

    /**
     * Does not invalidate, so the new opacity appears at the next redraw.
     */
    fun setmAlpha(mAlpha: Float) {
        this.mAlpha = mAlpha
    }

    /**
     * Sends Up only for keys currently held, then recentres and clears state. mClearAllKey makes
     * the updateDirectionKeys call below release every flag, and it is consumed there.
     */
    fun AllKeyUp() {
        val listener = this.onGamePadDirectionChangeListener
        if (listener != null) {
            if (this.mUpIsDown) {
                listener.onDpadUpUp(0)
            }
            if (this.mLeftIsDown) {
                listener.onDpadLeftUp(0)
            }
            if (this.mDownIsDown) {
                listener.onDpadDownUp(0)
            }
            if (this.mRightIsDown) {
                listener.onDpadRightUp(0)
            }
        }
        this.mLeftIsDown = false
        this.mRightIsDown = false
        this.mUpIsDown = false
        this.mDownIsDown = false
        this.mClearAllKey = true
        this.mShowPressBg = false
        // Recentring makes later power reads 0 and angle reads atan2(0, 0), which is 0.
        this.xPosition = this.centerX.toInt()
        this.yPosition = this.centerY.toInt()
        this.lastAngle = 0
        updateDirectionKeys()
    }

    /**
     * Decodes the images for the selected style and builds the paints. In dpad style the press
     * background goes into mBarBitmap, so that field holds different images in the two styles.
     */
    protected fun initJoystickView() {
        if (isJoyStickStyle()) {
            if (GetBarBg() > 0) {
                mBarBitmap = BitmapUtil.decodeBitmap(context, GetBarBg())
            }
            if (GetDpadBg() > 0) {
                mBkBitmap = BitmapUtil.decodeBitmap(context, GetDpadBg())
            }
        } else {
            if (GetDpadPressBg() > 0) {
                mBarBitmap = BitmapUtil.decodeBitmap(context, GetDpadPressBg())
            }
            if (GetDpadBg() > 0) {
                mBkBitmap = BitmapUtil.decodeBitmap(context, GetDpadBg())
            }
            mUpNormalBitmap = BitmapUtil.decodeBitmap(context, GetUpNormal())
            mUpSelectBitmap = BitmapUtil.decodeBitmap(context, GetUpSelect())
            mDownNormalBitmap = BitmapUtil.decodeBitmap(context, GetDownNormal())
            mDownSelectBitmap = BitmapUtil.decodeBitmap(context, GetDownSelect())
            mLeftNormalBitmap = BitmapUtil.decodeBitmap(context, GetLeftNormal())
            mLeftSelectBitmap = BitmapUtil.decodeBitmap(context, GetLeftSelect())
            mRightNormalBitmap = BitmapUtil.decodeBitmap(context, GetRightNormal())
            mRightSelectBitmap = BitmapUtil.decodeBitmap(context, GetRightSelect())
        }

        this.mainCircle = Paint().apply {
            color = Color.GRAY
            strokeWidth = 5f
            style = Paint.Style.STROKE
        }

        this.secondaryCircle = Paint(Paint.ANTI_ALIAS_FLAG).apply {
            color = Color.GRAY
            style = Paint.Style.FILL
        }

        this.verticalLine = Paint().apply {
            strokeWidth = 5f
            color = Color.GRAY
        }

        this.horizontalLine = Paint().apply {
            strokeWidth = 2f
            color = Color.GRAY
        }

        this.button = Paint(Paint.ANTI_ALIAS_FLAG).apply {
            color = Color.RED
            style = Paint.Style.FILL
        }
    }

    constructor(context: Context) : super(context) {
        this.initJoystickView()
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        this.initJoystickView()
    }

    constructor(context: Context, attrs: AttributeSet?, defStyle: Int) : super(context, attrs, defStyle) {
        this.initJoystickView()
    }

    override fun onSizeChanged(xNew: Int, yNew: Int, xOld: Int, yOld: Int) {
        super.onSizeChanged(xNew, yNew, xOld, yOld)
        // Without direction images (WLHatView has none) the dpad arms are skipped, and onDraw's
        // null checks skip their draws.
        try {
            this.xPosition = this.width / 2
            this.yPosition = this.height / 2
            this.centerX = (this.width / 2).toDouble()
            this.centerY = (this.height / 2).toDouble()
            // The dpad background gets a stroke margin of 5 percent of the width, and joystick
            // style has none. With width 200 the margin is 10, so widthRate below is 100 - 5 = 95.
            var dpadBgStrokeRatio = 0.0
            if (!this.isJoyStickStyle()) {
                dpadBgStrokeRatio = 0.05
            }
            val dpadBgStroke = this.width * dpadBgStrokeRatio
            val size = min(xNew, yNew)
            if (!this.isJoyStickStyle() && mUpNormalBitmap != null) {
                // Target sizes for the direction images, keeping the up / left image aspect ratios
                val widthRate = this.width / 2.0f - dpadBgStroke / 2.0
                // The aspect ratio is taken through an integer percent: a 60x40 up image gives
                // 6000 / 40 = 150, so 1.5, and with widthRate 95 the target height is about 63.3.
                // The left image uses height over width in the same way.
                val heightRateUp = widthRate / ((mUpNormalBitmap!!.width * 100 / mUpNormalBitmap!!.height) * 0.01f)
                val heightRate = this.height / 2.0f - dpadBgStroke / 2.0
                val widthRateLeft = heightRate / ((mLeftNormalBitmap!!.height * 100 / mLeftNormalBitmap!!.width) * 0.01f)
                buttonRadius = (0.2555 * (size / 2)).toInt()
                if (mBarBitmap != null) {
                    val barScaleX = this.width.toDouble() / mBarBitmap!!.width.toDouble()
                    val barScaleY = this.height.toDouble() / mBarBitmap!!.width.toDouble()
                    mBarBitmap = scaleBitmap(barScaleX, barScaleY, mBarBitmap!!)
                }

                // Each arm is scaled to 70 percent of its target box. The factor divides by the
                // current bitmap size, so the result is 0.7 * widthRate wide whatever size the
                // bitmap had, and repeated size changes don't compound. With widthRate 95 the up
                // image becomes about 66 pixels wide.
                mUpNormalBitmap = scaleBitmap((widthRate / mUpNormalBitmap!!.width.toDouble()) * 0.7f, (heightRateUp / mUpNormalBitmap!!.height.toDouble()) * 0.7f, mUpNormalBitmap!!)
                mUpSelectBitmap = scaleBitmap((widthRate / mUpSelectBitmap!!.width.toDouble()) * 0.7f, (heightRateUp / mUpSelectBitmap!!.height.toDouble()) * 0.7f, mUpSelectBitmap!!)
                mDownNormalBitmap = scaleBitmap((widthRate / mDownNormalBitmap!!.width.toDouble()) * 0.7f, (heightRateUp / mDownNormalBitmap!!.height.toDouble()) * 0.7f, mDownNormalBitmap!!)
                mDownSelectBitmap = scaleBitmap((widthRate / mDownSelectBitmap!!.width.toDouble()) * 0.7f, (heightRateUp / mDownSelectBitmap!!.height.toDouble()) * 0.7f, mDownSelectBitmap!!)
                mLeftNormalBitmap = scaleBitmap((widthRateLeft / mLeftNormalBitmap!!.width.toDouble()) * 0.7f, (heightRate / mLeftNormalBitmap!!.height.toDouble()) * 0.7f, mLeftNormalBitmap!!)
                mLeftSelectBitmap = scaleBitmap((widthRateLeft / mLeftSelectBitmap!!.width.toDouble()) * 0.7f, (heightRate / mLeftSelectBitmap!!.height.toDouble()) * 0.7f, mLeftSelectBitmap!!)
                mRightNormalBitmap = scaleBitmap((widthRateLeft / mRightNormalBitmap!!.width.toDouble()) * 0.7f, (heightRate / mRightNormalBitmap!!.height.toDouble()) * 0.7f, mRightNormalBitmap!!)
                mRightSelectBitmap = scaleBitmap((widthRateLeft / mRightSelectBitmap!!.width.toDouble()) * 0.7f, (heightRate / mRightSelectBitmap!!.height.toDouble()) * 0.7f, mRightSelectBitmap!!)
                // Up and down are centred horizontally on the top and bottom edges, while left and
                // right are centred vertically on the side edges.
                mUpSrcRect = Rect(0, 0, mUpNormalBitmap!!.width, mUpNormalBitmap!!.height)
                mUpDstRectF = RectF((this.width.toFloat() / 2.0f) - (mUpNormalBitmap!!.width.toFloat() / 2.0f), 0.0f, (this.width.toFloat() / 2.0f) + (mUpNormalBitmap!!.width.toFloat() / 2.0f), mUpNormalBitmap!!.height.toFloat())
                mUpSelectSrcRect = Rect(0, 0, this.mUpSelectBitmap!!.width, this.mUpSelectBitmap!!.height)
                mUpSelectDstRectF = RectF((this.width.toFloat() / 2.0f) - (this.mUpSelectBitmap!!.width.toFloat() / 2.0f), 0.0f, (this.width.toFloat() / 2.0f) + (this.mUpSelectBitmap!!.width.toFloat() / 2.0f), this.mUpSelectBitmap!!.height.toFloat())
                mLeftSrcRect = Rect(0, 0, mLeftNormalBitmap!!.width, mLeftNormalBitmap!!.height)
                mLeftDstRectF = RectF(0.0f, (this.height.toFloat() / 2.0f) - (mLeftNormalBitmap!!.height.toFloat() / 2.0f), mLeftNormalBitmap!!.width.toFloat(), (this.height.toFloat() / 2.0f) + (mLeftNormalBitmap!!.height.toFloat() / 2.0f))
                mLeftSelectSrcRect = Rect(0, 0, this.mLeftSelectBitmap!!.width, this.mLeftSelectBitmap!!.height)
                mLeftSelectDstRectF = RectF(0.0f, (this.height.toFloat() / 2.0f) - (this.mLeftSelectBitmap!!.height.toFloat() / 2.0f), this.mLeftSelectBitmap!!.width.toFloat(), (this.height.toFloat() / 2.0f) + (this.mLeftSelectBitmap!!.height.toFloat() / 2.0f))
                mDownSrcRect = Rect(0, 0, mDownNormalBitmap!!.width, mDownNormalBitmap!!.height)
                mDownDstRectF = RectF((this.width.toFloat() / 2.0f) - (mDownNormalBitmap!!.width.toFloat() / 2.0f), (this.height - mDownNormalBitmap!!.height).toFloat(), (this.width.toFloat() / 2.0f) + (mDownNormalBitmap!!.width.toFloat() / 2.0f), this.height.toFloat())
                mDownSelectSrcRect = Rect(0, 0, this.mDownSelectBitmap!!.width, this.mDownSelectBitmap!!.height)
                mDownSelectDstRectF = RectF((this.width.toFloat() / 2.0f) - (this.mDownSelectBitmap!!.width.toFloat() / 2.0f), (this.height - this.mDownSelectBitmap!!.height).toFloat(), (this.width.toFloat() / 2.0f) + (this.mDownSelectBitmap!!.width.toFloat() / 2.0f), this.height.toFloat())
                mRightSrcRect = Rect(0, 0, mRightNormalBitmap!!.width, mRightNormalBitmap!!.height)
                mRightDstRectF = RectF((this.width - mRightNormalBitmap!!.width).toFloat(), (this.height.toFloat() / 2.0f) - (mRightNormalBitmap!!.height.toFloat() / 2.0f), this.width.toFloat(), (this.height.toFloat() / 2.0f) + (mRightNormalBitmap!!.height.toFloat() / 2.0f))
                mRightSelectSrcRect = Rect(0, 0, this.mRightSelectBitmap!!.width, this.mRightSelectBitmap!!.height)
                mRightSelectDstRectF = RectF((this.width - this.mRightSelectBitmap!!.width).toFloat(), (this.height.toFloat() / 2.0f) - (this.mRightSelectBitmap!!.height.toFloat() / 2.0f), this.width.toFloat(), (this.height.toFloat() / 2.0f) + (this.mRightSelectBitmap!!.height.toFloat() / 2.0f))
            }
            if (mBarBitmap != null) {
                if (isJoyStickStyle()) {
                    // The knob diameter is about 24.5 percent of the smaller side. Size 212 gives
                    // buttonRadius 26 and a 52 pixel knob.
                    buttonRadius = (0.12264150943396226 * size).toInt()
                    val barScaleX = (buttonRadius * 2).toDouble() / mBarBitmap!!.width.toDouble()
                    val barScaleY = (buttonRadius * 2).toDouble() / mBarBitmap!!.width.toDouble()
                    mBarBitmap = scaleBitmap(barScaleX, barScaleY, mBarBitmap!!)
                }
                mBarSrcRect = Rect(0, 0, mBarBitmap!!.width, mBarBitmap!!.height)
                // The bar rectangle starts centred on the current knob position, and in joystick
                // style setTouch moves it afterwards.
                mBarDstRectF = RectF(this.xPosition.toFloat() - (mBarBitmap!!.width.toFloat() / 2.0f), this.yPosition.toFloat() - (mBarBitmap!!.height.toFloat() / 2.0f), this.xPosition.toFloat() + (mBarBitmap!!.width.toFloat() / 2.0f), this.yPosition.toFloat() + (mBarBitmap!!.height.toFloat() / 2.0f))
            }
            // Joystick style with width 212 gives joystickRadius 106 and clampRadius 106 - 0 - 26
            // = 80, so the knob centre stays 26 pixels inside the edge and power peaks at 75. Dpad
            // style with width 200 gives clampRadius 90, and joystickRadius also becomes 90, so a
            // clamped touch gives power 100.
            this.joystickRadius = (this.width / 2.0f).toInt()
            this.clampRadius = (this.joystickRadius - dpadBgStroke).toInt()
            if (this.isJoyStickStyle()) {
                this.clampRadius -= buttonRadius
            } else {
                this.joystickRadius = this.clampRadius
            }
            try {
                // The background is scaled to a square of exactly 2 * joystickRadius to match this
                // source Rect, and it is centred on the view.
                mBkSrcRect = Rect(0, 0, this.joystickRadius * 2, this.joystickRadius * 2)
                mBkDstRectF = RectF((this.xPosition - this.joystickRadius).toFloat(), (this.yPosition - this.joystickRadius).toFloat(), (this.xPosition + this.joystickRadius).toFloat(), (this.yPosition + this.joystickRadius).toFloat())
                if (mBkBitmap != null) {
                    val bkScaleX = (this.joystickRadius * 2).toDouble() / mBkBitmap!!.width.toDouble()
                    val bkScaleY = (this.joystickRadius * 2).toDouble() / mBkBitmap!!.height.toDouble()
                    mBkBitmap = scaleBitmap(bkScaleX, bkScaleY, mBkBitmap!!)
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
        } catch (e: Exception) {
            // Exceptions are printed and swallowed, which leaves whatever fields were assigned
            // before the failure.
            e.printStackTrace()
        }
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        // The view is always square at the smaller dimension. A width of at most 300 and an exact
        // height of 250 give 250x250.
        val size = min(measure(widthMeasureSpec), measure(heightMeasureSpec))
        setMeasuredDimension(size, size)
    }

    private fun measure(measureSpec: Int): Int {
        // UNSPECIFIED carries no usable size, so 200 pixels is returned instead.
        return if (MeasureSpec.getMode(measureSpec) == MeasureSpec.UNSPECIFIED) {
            200
        } else {
            MeasureSpec.getSize(measureSpec)
        }
    }

    override fun onDraw(canvas: Canvas) {
        this.centerX = (this.width / 2).toDouble()
        this.centerY = (this.height / 2).toDouble()
        // Reading angle here also refreshes lastAngle from the current knob position on every
        // frame.
        val angle = this.angle
        val paint = Paint()
        paint.setAntiAlias(true)
        var alpha = 1.0f
        // Full opacity while touched, with mAlpha applying only at rest.
        if (mIsTouchUp) {
            alpha = this.mAlpha / 100.0f
        }
        paint.alpha = (255.0f * alpha).toInt()
        try {
            if (this.mBkBitmap != null) {
                if (!this.isJoyStickStyle()) {
                    canvas.drawBitmap(this.mBkBitmap!!, this.mBkSrcRect, this.mBkDstRectF!!, paint)
                } else if (this.mShowPressBg) {
                    canvas.drawBitmap(this.mBkBitmap!!, this.mBkSrcRect, this.mBkDstRectF!!, paint)
                } else if (this.forceShowDPADBg) {
                    canvas.drawBitmap(this.mBkBitmap!!, this.mBkSrcRect, this.mBkDstRectF!!, paint)
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
        canvas.rotate(0.0f, (this.width.toFloat() / 2.0f), (this.height.toFloat() / 2.0f))
        if (!this.isJoyStickStyle()) {
            try {
                // Each arm draws its select image while its flag is held and its normal image
                // otherwise, and images that are absent are skipped.
                if (this.mUpIsDown) {
                    if (this.mUpSelectBitmap != null) {
                        canvas.drawBitmap(this.mUpSelectBitmap!!, this.mUpSelectSrcRect, this.mUpSelectDstRectF!!, paint)
                    }
                } else if (this.mUpNormalBitmap != null) {
                    canvas.drawBitmap(this.mUpNormalBitmap!!, this.mUpSrcRect, this.mUpDstRectF!!, paint)
                }
                if (this.mLeftIsDown) {
                    if (this.mLeftSelectBitmap != null) {
                        canvas.drawBitmap(this.mLeftSelectBitmap!!, this.mLeftSelectSrcRect, this.mLeftSelectDstRectF!!, paint)
                    }
                } else if (this.mLeftNormalBitmap != null) {
                    canvas.drawBitmap(this.mLeftNormalBitmap!!, this.mLeftSrcRect, this.mLeftDstRectF!!, paint)
                }
                if (this.mDownIsDown) {
                    if (this.mDownSelectBitmap != null) {
                        canvas.drawBitmap(this.mDownSelectBitmap!!, this.mDownSelectSrcRect, this.mDownSelectDstRectF!!, paint)
                    }
                } else if (this.mDownNormalBitmap != null) {
                    canvas.drawBitmap(this.mDownNormalBitmap!!, this.mDownSrcRect, this.mDownDstRectF!!, paint)
                }
                if (this.mRightIsDown) {
                    if (this.mRightSelectBitmap != null) {
                        canvas.drawBitmap(this.mRightSelectBitmap!!, this.mRightSelectSrcRect, this.mRightSelectDstRectF!!, paint)
                    }
                } else if (this.mRightNormalBitmap != null) {
                    canvas.drawBitmap(this.mRightNormalBitmap!!, this.mRightSrcRect, this.mRightDstRectF!!, paint)
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
        if (this.mBarBitmap != null) {
            alpha = 1.0f
            // The bar uses its own paint without anti-aliasing but follows the same opacity rule.
            val barPaint = Paint()
            if (this.mIsTouchUp) {
                alpha = this.mAlpha / 100.0f
            }
            barPaint.alpha = (255.0f * alpha).toInt()
            if (this.isJoyStickStyle()) {
                try {
                    canvas.drawBitmap(this.mBarBitmap!!, this.mBarSrcRect, this.mBarDstRectF!!, barPaint)
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            } else if (this.mShowPressBg && !this.isJoyStickStyle()) {
                // save and restore keep this rotation from affecting later draws.
                canvas.save()
                // Getter angles run counterclockwise in -180..180. Mapping negatives into 0..360
                // and negating gives Canvas's clockwise rotation, so up (90) rotates by -90 and
                // down (-90) by -270.
                val angleRotate = -1 * if (angle < 0) angle + 360 else angle
                canvas.rotate(angleRotate.toFloat(), (this.width.toFloat() / 2.0f), (this.height.toFloat() / 2.0f))
                try {
                    canvas.drawBitmap(this.mBarBitmap!!, this.mBarSrcRect, this.mBarDstRectF!!, barPaint)
                } catch (e: Exception) {
                    e.printStackTrace()
                }
                canvas.restore()
                canvas.rotate(0.0f, (this.width.toFloat()/2.0f), (this.height.toFloat()/2.0f))
            }
        }
    }

    /**
     * Snapshots the four flags, recomputes them, then fires Down or Up only for flags that
     * changed, so a steady hold gives no repeats. Flags are updated here only when a direction
     * listener is set, so without one the arm images stay normal. setTouch calls it, and while
     * pressed the polling thread posts it every 60 ms.
     */
    private fun dispatchDirectionChanges() {
        val listener = this.onGamePadDirectionChangeListener
        if (listener != null) {
            val upWasDown = this.mUpIsDown
            val leftWasDown = this.mLeftIsDown
            val downWasDown = this.mDownIsDown
            val rightWasDown = this.mRightIsDown
            this.updateDirectionKeys()
            if (upWasDown != this.mUpIsDown) {
                if (this.mUpIsDown) listener.onDpadUpDown(0)
                else listener.onDpadUpUp(0)
            }
            if (leftWasDown != this.mLeftIsDown) {
                if (this.mLeftIsDown) listener.onDpadLeftDown(0)
                else listener.onDpadLeftUp(0)
            }
            if (downWasDown != this.mDownIsDown) {
                if (this.mDownIsDown) listener.onDpadDownDown(0)
                else listener.onDpadDownUp(0)
            }
            if (rightWasDown != this.mRightIsDown) {
                if (this.mRightIsDown) listener.onDpadRightDown(0)
                else listener.onDpadRightUp(0)
            }
        }
    }
    private fun updateDirectionKeys() {
        // Parsed as mClearAllKey || (power < 30 && lastAngle == 0). A pending clear, or a knob
        // near the centre with lastAngle 0 as after release, drops all keys, and otherwise the
        // keys follow the angle even at low power.
        if (this.mClearAllKey || power < 30 && lastAngle == 0) {
            this.mClearAllKey = false
            this.mRightIsDown = false
            this.mDownIsDown = false
            this.mLeftIsDown = false
            this.mUpIsDown = false
            return
        }
        // This read also updates lastAngle from the live position.
        var angle = this.angle
        if (angle < 0) {
            angle += 360
        }
        // The sectors overlap, so diagonals hold two keys. 40 degrees gives up and right, 130
        // gives up and left, 220 gives left and down, 310 gives down and right, and 90 gives only
        // up.
        this.mUpIsDown = angle in 36..144
        this.mLeftIsDown = angle in 126..234
        this.mDownIsDown = angle in 216..324
        // Right is written as a complement because its sector wraps through 0, covering 306..359
        // and 0..54.
        this.mRightIsDown = !(angle in 55..305)
    }
    /**
     * Converts lastAngle to a compass bearing clockwise from up, then rounds it into 45 degree
     * sectors numbered 1 (up) through 8 going clockwise, with 0 meaning idle.
     */
    private fun getEightWayDirection(): Int {
        // Returns 0 whenever both values are 0, which is the state setTouch leaves after release.
        if (this.lastPower == 0 && this.lastAngle == 0) {
            return 0
        }
        var angle: Int
        // Bearing examples: 90 gives 0, 45 gives 45, 180 gives 270, 0 gives 90 and -90 gives 180.
        if (this.lastAngle > 0) {
            if (this.lastAngle <= 90) {
                angle = 90 - this.lastAngle
            } else {
                angle = 360 - (this.lastAngle - 90)
            }
        } else {
            angle = (90 + this.lastAngle * -1)
        }
        // Adding 22 centres each sector on its heading. Right's bearing 90 becomes 112, and 112 /
        // 45 = 2 gives direction 3, while down (180) gives 5 and left (270) gives 7.
        angle += 22
        var direction = 1 + angle / 45
        // Bearings of 338 and above reach 360 or more after the offset and give 9, which wraps to
        // 1 (up). For example, lastAngle 91 gives bearing 359 and direction 1.
        if (direction > 8) {
            direction = 1
        }
        return direction
    }
    /**
     * Takes a touch position and a masked action, updates knob and press state, notifies listeners
     * and requests a redraw. It is public and can be driven directly as well as from onTouchEvent.
     */
    fun setTouch(x: Int, y: Int, eventType : Int) {
        this.xPosition = x
        this.yPosition = y
        // Only these two actions count as release for opacity and for the blanket Up callbacks.
        mIsTouchUp = (eventType == MotionEvent.ACTION_UP) or (eventType == MotionEvent.ACTION_POINTER_UP)
        val dx = x - this.centerX
        val dy = y - this.centerY
        val distance = sqrt(dx * dx + dy * dy)
        // Clamps the knob to a circle of radius clampRadius around the centre while keeping
        // its direction. For example, with centre (100,100) and clampRadius 60, a touch at
        // (200,100) lands at (160,100).
        if (distance > this.clampRadius) {
            this.xPosition = ((x.toDouble() - this.centerX) * this.clampRadius.toDouble() / distance + this.centerX).toInt()
            this.yPosition = ((y.toDouble() - this.centerY) * this.clampRadius.toDouble() / distance + this.centerY).toInt()
        }
        if (isJoyStickStyle()) {
            mBarDstRectF = RectF(this.xPosition.toFloat() - buttonRadius, this.yPosition.toFloat() - buttonRadius, this.xPosition.toFloat() + buttonRadius, this.yPosition.toFloat() + buttonRadius)
        }
        // The view is recentred and the angle zeroed before dispatchDirectionChanges, so updateDirectionKeys
        // sees low power with lastAngle 0 and releases every key.
        if (eventType == MotionEvent.ACTION_UP || eventType == MotionEvent.ACTION_CANCEL) {
            this.xPosition = this.centerX.toInt()
            this.yPosition = this.centerY.toInt()
            this.mShowPressBg = false
            this.lastAngle = 0
            this.lastPower = 0
            dispatchDirectionChanges()
            if (isJoyStickStyle()) {
                mBarDstRectF = RectF(this.xPosition.toFloat() - buttonRadius, this.yPosition.toFloat() - buttonRadius, this.xPosition.toFloat() + buttonRadius, this.yPosition.toFloat() + buttonRadius)
            }
            // The interrupt ends run's loop, either at the next check or by breaking out of sleep.
            this.thread.interrupt()
        }
        // A new press first reports any flag changes, then asks the previous polling thread to
        // stop before starting a fresh one.
        if (eventType == MotionEvent.ACTION_DOWN) {
            dispatchDirectionChanges()
            if (this.thread.isAlive) {
                this.thread.interrupt()
            }
            this.mShowPressBg = true
            val currentTime = System.currentTimeMillis()
            this.thread = Thread(this)
            this.thread.start()
            mPressStartTime = currentTime
        }
        this.invalidate()
        // All four Up callbacks are sent even if dispatchDirectionChanges just sent some of them, so a
        // listener can see the same Up twice. ACTION_CANCEL does not set mIsTouchUp, so it only
        // gets the changed-key Ups.
        if (mIsTouchUp) {
            if (this.onGamePadDirectionChangeListener != null) {
                this.onGamePadDirectionChangeListener!!.onDpadUpUp(0)
                this.onGamePadDirectionChangeListener!!.onDpadRightUp(0)
                this.onGamePadDirectionChangeListener!!.onDpadLeftUp(0)
                this.onGamePadDirectionChangeListener!!.onDpadDownUp(0)
            }
        }
        if (this.onJoystickMoveListener != null) {
            // Argument order matters here. Reading angle first refreshes lastAngle, and
            // getEightWayDirection then uses that value.
            this.onJoystickMoveListener!!.onValueChanged(joystickType, this.angle, this.power, getEightWayDirection())
        }
    }
    /**
     * Always returns true, so the view keeps receiving the gesture even when disabled or in
     * preview mode.
     */
    @SuppressLint("ClickableViewAccessibility")
    override fun onTouchEvent(rawEvent: MotionEvent): Boolean {
        if (!this.inPreviewMode) {
            // Uses the first pointer's coordinates, stored raw before setTouch clamps them.
            this.xPosition = rawEvent.x.toInt()
            this.yPosition = rawEvent.y.toInt()
            if (!this.isEnabled) {
                return true
            }
            else {
                // Masking strips the pointer index so that ACTION_POINTER_UP compares correctly.
                val filterAction = rawEvent.action and MotionEvent.ACTION_MASK
                mIsTouchUp = (filterAction == MotionEvent.ACTION_UP) or
                            (filterAction == MotionEvent.ACTION_POINTER_UP)
                if (filterAction == MotionEvent.ACTION_DOWN) {
                    mDownTime = rawEvent.downTime
                }

                // Every event of a gesture carries that gesture's downTime. This check passes
                // events from the gesture whose ACTION_DOWN was recorded and drops others, such as
                // a gesture whose down was not seen.
                if (mDownTime == rawEvent.downTime) {
                    setTouch(
                        this.xPosition,
                        this.yPosition, filterAction
                    )
                }
            }
        }
        return true
    }
    private val angle: Int
        get() {
            if (!mClearAllKey) {
                // Screen y grows downward, so y is flipped to give 90 for up, -90 for down and
                // ±180 for left. The truncated result is also stored in lastAngle, so every read
                // of angle updates state that updateDirectionKeys and getEightWayDirection rely on.
                lastAngle = Math.toDegrees(atan2(centerY - this.yPosition.toDouble(), this.xPosition.toDouble() - this.centerX)).toInt()
                return this.lastAngle
            }
            else
                return 0
        }

    /**
     * Distance from the centre as a percent of joystickRadius. Because touches are clamped to
     * clampRadius, dpad style tops out at 100 and joystick style stays below it. Before
     * onSizeChanged the radius is 0, and the Double division gives Infinity or NaN, which toInt
     * turns into Int.MAX_VALUE or 0.
     */
    private val power: Int
        get() = (100.0 * sqrt((this.xPosition.toDouble() - this.centerX) * (this.xPosition.toDouble() - this.centerX) + (this.yPosition.toDouble() - this.centerY) * (this.yPosition.toDouble() - this.centerY)) / this.joystickRadius.toDouble()).toInt()

    fun setOnGamePadDirectionChangeListener(listener: OnGamePadDirectionChangeListener?) {
        this.onGamePadDirectionChangeListener = listener
    }

    fun setOnJoystickMoveListener(listener: OnJoystickMoveListener?) {
        this.onJoystickMoveListener = listener
    }

    /**
     * Runs on the background thread and only posts, so the flag and listener work happens on the
     * UI thread. Thread.interrupted clears the flag it tests, and an interrupt during sleep breaks
     * the loop.
     */
    override fun run() {
        while (!Thread.interrupted()) {
            this.post { this.dispatchDirectionChanges() }
            try {
                Thread.sleep(loopInterval)
            } catch (e: InterruptedException) {
                break
            }
        }
    }
}
