/*
 * Manages a single floating settings button drawn over the host fragment's current activity
 * through EasyFloat. A fixed tag lets later calls show, hide or remove that same float.
 * showFloatBall builds it from the device resolution, and tapping it opens the sidebar when the
 * activity is a CloudGameActivity. onConfigurationChanged removes and rebuilds it so the start
 * point and drag border follow the new resolution, while setEnable only toggles its visibility.
 */
package com.zalvelor.cloudgaming.ui.gaming

import android.widget.ImageView

import androidx.fragment.app.Fragment

import com.lzf.easyfloat.EasyFloat
import com.lzf.easyfloat.enums.ShowPattern
import com.lzf.easyfloat.enums.SidePattern
import com.lzf.easyfloat.utils.DisplayUtils
import com.zalvelor.cloudgaming.CloudGameActivity
import com.zalvelor.cloudgaming.R
import com.miberex.utils.ScreenUtils

/**
 * 云游戏页面浮窗
 *
 * @property fragment     浮球所在的片段
 */
class FloatBall(val fragment: Fragment) {
    private val floatBallTag = "FLOAT_BALL"

    /**
     * Read again on each use; it is null once the fragment is detached, and showFloatBall then
     * does nothing.
     */
    private val activity
        get() = fragment.activity

    fun showFloatBall() {
        // With a 1080 by 2340 resolution the ball starts at x 20, y 2070, and can be dragged
        // within x 0 to 1080 and y 0 to 2135.
        activity?.let { ac ->
            val resolutionPoint = ScreenUtils.getDeviceResolutionPoint(ac)
            // Filled by the layout callback so the drag-end handler can reset that same view.
            var floatSettingBtn: ImageView? = null
            EasyFloat.with(ac)//所需要Activity
                .setLayout(R.layout.simplecloudgame_float_setting_icon) { v ->// 浮球 view
                    floatSettingBtn = v?.findViewById<ImageView>(R.id.float_setting_btn)
                    v?.setOnClickListener {
                        // 显示左侧设置边栏
                        (activity as? CloudGameActivity)?.showSidebar()
                    }
                }
                .registerCallback {
                    dragEnd { // 拖拽结束后恢复按钮的按下状态
                        floatSettingBtn?.apply {
                            isPressed = false
                            refreshDrawableState()
                        }
                    }
                }
                .setTag(floatBallTag)// 用于后续显示、隐藏、关闭浮球的标签
                .setAnimator(null)  // 不使用动画
                .setShowPattern(ShowPattern.CURRENT_ACTIVITY)   // 只在当前Activity显示
                .setLocation(20, resolutionPoint.y - 270)// 设置浮球初始位置
                .setDisplayHeight { context ->// 可用显示高度（去掉导航栏）
                    DisplayUtils.rejectedNavHeight(context)
                }
                .setBorder(0, 0, resolutionPoint.x, resolutionPoint.y - 205)// 设置浮球拖动边界
                .setSidePattern(SidePattern.RESULT_SIDE)// 设置吸边效果
                .setShowPattern(ShowPattern.CURRENT_ACTIVITY)// 显示模式
                .show()
        }
    }

    /**
     * 配置更改的处理程序
     * 屏幕旋转后重新创建浮球
     */
    fun onConfigurationChanged() {
        EasyFloat.dismiss(floatBallTag)
        showFloatBall()
    }

    fun dismiss() {
        EasyFloat.dismiss(floatBallTag, true)
    }

    fun setEnable(enable: Boolean) {
        if (enable) {
            EasyFloat.show(floatBallTag)
        } else {
            EasyFloat.hide(floatBallTag)
        }
    }

}
