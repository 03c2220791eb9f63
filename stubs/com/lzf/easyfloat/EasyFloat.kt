/*
 * Stand-in for the floating-window library com.lzf.easyfloat (published on JitPack only, not on
 * Maven Central): the members FloatBall calls. A float is the inflated layout added over the
 * activity's content at the given location, draggable within the border, snapped to the nearer side
 * when let go, and shown, hidden or dismissed by tag. A touch that does not drag is a click.
 */
package com.lzf.easyfloat

import android.app.Activity
import android.content.Context
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewConfiguration
import android.view.ViewGroup
import android.widget.FrameLayout
import com.lzf.easyfloat.enums.ShowPattern
import com.lzf.easyfloat.enums.SidePattern
import com.lzf.easyfloat.interfaces.FloatCallbacks
import kotlin.math.abs

object EasyFloat {
    private val floats = mutableMapOf<String?, View>()

    @JvmStatic
    fun with(activity: Activity) = Builder(activity)

    @JvmStatic
    @JvmOverloads
    fun dismiss(tag: String? = null, force: Boolean = false) {
        floats.remove(tag)?.let { (it.parent as? ViewGroup)?.removeView(it) }
    }

    @JvmStatic
    fun show(tag: String? = null) {
        floats[tag]?.visibility = View.VISIBLE
    }

    @JvmStatic
    fun hide(tag: String? = null) {
        floats[tag]?.visibility = View.GONE
    }

    class Builder(private val activity: Activity) {
        private var layoutId = 0
        private var invokeView: ((View?) -> Unit)? = null
        private val callbacks = FloatCallbacks.Builder()
        private var tag: String? = null
        private var x = 0
        private var y = 0
        private var displayHeight: ((Context) -> Int)? = null
        private var border = intArrayOf(0, 0, Int.MAX_VALUE, Int.MAX_VALUE)
        private var sidePattern = SidePattern.DEFAULT

        @JvmOverloads
        fun setLayout(layoutId: Int, invokeView: ((View?) -> Unit)? = null) = apply {
            this.layoutId = layoutId
            this.invokeView = invokeView
        }

        /**
         * Only dragEnd can be registered in this stub, and it runs only after a drag. The
         * library's FloatCallbacks also report creation, show, hide, dismiss, touch and drag.
         */
        fun registerCallback(builder: FloatCallbacks.Builder.() -> Unit) = apply { callbacks.builder() }

        fun setTag(tag: String?) = apply { this.tag = tag }

        /** Animations are not played; only null (none) is passed. */
        fun setAnimator(animator: Any?) = this

        /** Floats always sit over the current activity (ShowPattern.CURRENT_ACTIVITY). */
        fun setShowPattern(showPattern: ShowPattern) = this

        fun setLocation(x: Int, y: Int) = apply {
            this.x = x
            this.y = y
        }

        fun setDisplayHeight(displayHeight: (Context) -> Int) = apply { this.displayHeight = displayHeight }

        fun setBorder(left: Int, top: Int, right: Int, bottom: Int) = apply {
            border = intArrayOf(left, top, right, bottom)
        }

        fun setSidePattern(sidePattern: SidePattern) = apply { this.sidePattern = sidePattern }

        fun show() {
            dismiss(tag)
            val content = activity.findViewById<FrameLayout>(android.R.id.content) ?: return
            val view = LayoutInflater.from(activity).inflate(layoutId, content, false)
            view.x = x.toFloat()
            view.y = y.toFloat()
            view.setOnTouchListener(DragListener())
            content.addView(view)
            floats[tag] = view
            invokeView?.invoke(view)
        }

        private inner class DragListener : View.OnTouchListener {
            private val slop = ViewConfiguration.get(activity).scaledTouchSlop
            private var lastX = 0f
            private var lastY = 0f
            private var dragging = false

            override fun onTouch(v: View, event: MotionEvent): Boolean {
                val bottom = minOf(border[3], displayHeight?.invoke(activity) ?: border[3])
                when (event.actionMasked) {
                    MotionEvent.ACTION_DOWN -> {
                        lastX = event.rawX
                        lastY = event.rawY
                        dragging = false
                        v.isPressed = true
                    }
                    MotionEvent.ACTION_MOVE -> {
                        val dx = event.rawX - lastX
                        val dy = event.rawY - lastY
                        if (!dragging && abs(dx) < slop && abs(dy) < slop) return true
                        dragging = true
                        v.x = (v.x + dx).coerceIn(border[0].toFloat(), maxOf(border[0], border[2] - v.width).toFloat())
                        v.y = (v.y + dy).coerceIn(border[1].toFloat(), maxOf(border[1], bottom - v.height).toFloat())
                        lastX = event.rawX
                        lastY = event.rawY
                    }
                    MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> {
                        v.isPressed = false
                        if (!dragging) {
                            if (event.actionMasked == MotionEvent.ACTION_UP) v.performClick()
                        } else {
                            // The library's RESULT_SIDE snaps to the nearest of all four sides,
                            // and the library has further side patterns. This stub snaps only to
                            // the left or right, and only for RESULT_SIDE.
                            if (sidePattern == SidePattern.RESULT_SIDE) {
                                val toLeft = v.x + v.width / 2f < (border[0] + border[2]) / 2f
                                v.x = if (toLeft) border[0].toFloat() else (border[2] - v.width).toFloat()
                            }
                            callbacks.dragEnd?.invoke(v)
                        }
                    }
                }
                return true
            }
        }
    }
}
