/*
 * Receives gamepad output: button actions and two-value axis updates, per user index.
 */
package com.miberex.virtual_control.callback

interface GamePadEventCallback {
    fun onGamePadButton(user_index:Int, keycode: Int, action: Int)
    fun onGamePadAxis(user_index: Int, type:Int, xValue:Int, yValue:Int)
}
