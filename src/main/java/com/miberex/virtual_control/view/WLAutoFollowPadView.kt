/*
 * A blank View that hands every touch event to an optional ITouchCallback, whose return value
 * decides whether the event is consumed. Without a callback, the default View handling applies.
 * The callback can be read back or replaced at any time but cannot be cleared to null.
 */
package com.miberex.virtual_control.view

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View

/**
 * @Description: 用于跟随移动的View，触摸事件可交由回调处理
 */
class WLAutoFollowPadView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0, defStyleRes: Int = 0
) : View(context, attrs, defStyleAttr, defStyleRes) {
    private var mContext: Context? = context
    private var mITouchCallback: ITouchCallback? = null

    init {
        initView(context)
    }

    private fun initView(context: Context?) {
        mContext = context
    }

    fun getTouchCallback(): ITouchCallback? = mITouchCallback

    fun setTouchCallback(callback: ITouchCallback) {
        mITouchCallback = callback
    }

    //用于所属父布局的跟随点击事件
    override fun onTouchEvent(event: MotionEvent): Boolean {
        // Copying the mutable property to a local lets Kotlin smart-cast it to non-null.
        val mITouchCallback = this.mITouchCallback
        if (mITouchCallback != null) {
            return mITouchCallback.onTouchEvent(event)
        }
        return super.onTouchEvent(event)
    }

    interface ITouchCallback {

        fun onTouchEvent(event: MotionEvent): Boolean
    }
}
