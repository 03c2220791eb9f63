/*
 * Adds a plain key code and action event to the mouse callback.
 */
package com.miberex.virtual_control.callback

interface MouseKeyEventCallback:MouseKeyCallback {
    //触摸屏的事件回调
    fun onKeyCode(keycode:Int, action:Int)
}
