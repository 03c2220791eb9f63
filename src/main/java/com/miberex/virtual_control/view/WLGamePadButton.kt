/*
 * A FrameLayout game-pad button with an auto-sizing label in a full-size centered LinearLayout,
 * which AutoFitTextView needs in order to read its parent size. setDescription turns literal "\n"
 * sequences into real line breaks. Every touch is consumed. In preview mode nothing else happens;
 * otherwise a press reports selected and a release or cancel reports unselected through
 * onUpdateSelectState, which is empty here.
 */
package com.miberex.virtual_control.view

import android.annotation.SuppressLint
import android.content.Context
import android.text.TextUtils
import android.util.AttributeSet
import android.view.Gravity
import android.view.MotionEvent
import android.view.View
import android.widget.FrameLayout
import android.widget.LinearLayout

class WLGamePadButton @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr), IUpdateSelectState {
    private lateinit var descriptionView: AutoFitTextView
    var inPreviewMode: Boolean = false
    var buttonType = 0

    init {
        // The label fits its size only under a LinearLayout, so it sits in a full-size one.
        val labelBox = LinearLayout(context).apply { gravity = Gravity.CENTER }
        descriptionView = AutoFitTextView(context)
        labelBox.addView(descriptionView)
        addView(labelBox, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT))
    }

    /**
     * @Description: 更新手柄按键文字介绍
     * @Param text 设置新的描述
     */
    fun setDescription(text: String?) {
        // Null or empty text leaves the previous label in place; "A\\nB" shows as two lines.
        if (TextUtils.isEmpty(text).not()) {
            descriptionView.autoFitText = text!!.replace("\\n", "\n")
            descriptionView.isSingleLine = false
            descriptionView.gravity = Gravity.CENTER
            descriptionView.visibility = View.VISIBLE
        }
    }

    @SuppressLint("ClickableViewAccessibility")
    override fun onTouchEvent(event: MotionEvent): Boolean {
        if (inPreviewMode) {
            return true
        }
        // This compares the raw action, so secondary-pointer actions match no branch but are still
        // consumed.
        when (event.action) {
            MotionEvent.ACTION_DOWN -> {
                onUpdateSelectState(true)
            }

            MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> {
                onUpdateSelectState(false)
            }
        }
        return true
    }

    override fun onUpdateSelectState(select: Boolean) {}
}
