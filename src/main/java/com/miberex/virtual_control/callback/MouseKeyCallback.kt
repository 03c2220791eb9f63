/*
 * Receives mouse events: a code and action, plus relative and absolute coordinates.
 */
package com.miberex.virtual_control.callback

interface MouseKeyCallback {
    fun onMouseEventKeyCode(keyCode: Int, action: Int, relX:Float, relY:Float, absX:Float, absY:Float)
}
