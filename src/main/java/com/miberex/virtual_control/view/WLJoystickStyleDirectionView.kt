/*
 * A direction view with isJoyStickStyle true whose resource getters all return -1, matching
 * WLHatView. The base class alone decides how the style flag and these values shape drawing or
 * input.
 */
package com.miberex.virtual_control.view

import android.content.Context
import android.util.AttributeSet

class WLJoystickStyleDirectionView : WLGamePadBaseDirectionView {
    constructor(context: Context) : super(context)
    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs)
    constructor(context: Context, attrs: AttributeSet?, defaultStyle: Int) : super(
        context,
        attrs,
        defaultStyle
    )

    /**
     * This flag is the only member that differs from WLHatView.
     */
    override fun isJoyStickStyle(): Boolean = true

    override fun GetDpadBg(): Int = -1

    override fun GetLeftNormal(): Int = -1

    override fun GetLeftSelect(): Int = -1

    override fun GetRightNormal(): Int = -1

    override fun GetRightSelect(): Int = -1

    override fun GetUpNormal(): Int = -1

    override fun GetUpSelect(): Int = -1

    override fun GetDownNormal(): Int = -1

    override fun GetDownSelect(): Int = -1

    override fun GetDpadPressBg(): Int = -1

    override fun GetBarBg(): Int = -1
}
