/*
 * Shared identifiers live here: type strings and view tags matched against config records, numeric
 * event codes for mouse and gamepad input, and one mutable setting. Nested objects group values by
 * what they are compared with.
 */
package com.miberex.virtual_control

object Constants {
    /**
     * This is the only mutable member, a var rather than a const, so any code can change it at
     * runtime and every reader sees the new value.
     */
    var fracMouse = 35
    object Time {
        //触发时间点击事件的阈值
        const val TOUCH_ISCLICK_EVENT = 200

    }
    object Type{
        //按键
        const val KEYBOARD_BUTTON = "button"
        //鼠标
        const val KEYBOARD_MOUSE = "mouse"
        //WSAD
        const val KEYBOARD_ASDW = "asdw"
        //游戏手柄
        const val GAMEPAD_BUTTON = "gpdButton"
        //游戏摇杆
        const val GAMEPAD_JOYSTICK = "gpdJoystick"
        //扳机
        const val GAMEPAD_HAT= "gpdHat"
    }
    object ViewTag{
        //触摸板
        const val TOUCH_PAD = "touchPad"
        //自动跟随触摸版
        const val AUTO_FOLLOW_PAD = "autoFollowPad"
        //隐藏触摸版
        const val TOUCH_PAD_CURSOR = "touchPadCursor"
    }
    object ButtonBgType{
        const val CIRCLE_BUTTON = 1
        const val CORNER_BUTTON = 2
        const val CORNER_BUTTON_SMALL = 3
    }
    object TouchPadType{
        /**
         * This is the same string as ViewTag.TOUCH_PAD and the default of
         * WLControlConfig.Config.t.
         */
        const val TOUCH = "touch"
        const val TOUCH_PAD = "touchPad"
        const val PROHIBIT = "prohibit"
    }
    object SecondType{
        object Triger{
            const val LEFT = 11
            const val RIGHT = 12
        }
        object JoystickType{
            const val LEFT = 1
            const val RIGHT = 2
        }
    }
    object Mouse{
        /**
         * Mouse codes run from 8193 to 8198, just below the gamepad codes, so every code in both
         * groups is distinct.
         */
        const val MOUSE_MOVE = 8193
        const val MOUSE_L_BUTTON = 8194
        const val MOUSE_R_BUTTON = 8195
        const val MOUSE_M_BUTTON = 8196
        const val MOUSE_M_WHEEL_UP = 8197
        const val MOUSE_M_WHEEL_DOWN = 8198
    }
    object GamePad{
        const val AXIS_LXLY = 8199
        const val AXIS_RXRY = 8200
        const val AXIS_LT = 8201
        const val AXIS_RT = 8208
        const val AXIS_HAT = 8209
    }
}
