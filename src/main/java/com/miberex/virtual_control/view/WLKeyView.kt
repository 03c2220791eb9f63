/*
 * Shows a key with a full-size background child and a 6×6 green oval dot at bottom centre, hidden
 * until showLock(true). Outside preview mode, touch down calls onUpdateSelectState(true) and up or
 * cancel calls it with false. That hook is empty here.
 */
package com.miberex.virtual_control.view

import android.content.Context
import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.util.AttributeSet
import android.view.Gravity
import android.view.MotionEvent
import android.view.View
import android.widget.FrameLayout

class WLKeyView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : FrameLayout(context, attrs, defStyleAttr), IUpdateSelectState {

    var bgType = 1

    private val backgroundView: View
    private val greenDot: View

    /**
     * When true, touches are still consumed but no select state changes.
     */
    var inPreviewMode = false

    init {
        backgroundView = View(context).apply {
            layoutParams = LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT)
        }
        addView(backgroundView)

        greenDot = View(context).apply {
            // LayoutParams sizes are in pixels, so the dot is 6 px on every screen density.
            layoutParams = LayoutParams(6, 6, Gravity.BOTTOM or Gravity.CENTER_HORIZONTAL) // 小绿点大小
            background = GradientDrawable().apply {
                shape = GradientDrawable.OVAL
                setColor(Color.GREEN)
            }
            visibility = View.GONE // 默认不显示
        }
        addView(greenDot)
    }

    fun showLock(show: Boolean) {
        greenDot.visibility = if (show) View.VISIBLE else View.GONE
    }

    override fun onTouchEvent(event: MotionEvent): Boolean {
        if (!inPreviewMode) {
            when (event.action) {
                MotionEvent.ACTION_DOWN -> {
                    onUpdateSelectState(true)
                }

                MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> {
                    onUpdateSelectState(false)
                }
            }
        }
        // Returns true in every mode, so this view consumes all gestures and parents never receive
        // them.
        return true
    }

    override fun onUpdateSelectState(select: Boolean) {}
}
