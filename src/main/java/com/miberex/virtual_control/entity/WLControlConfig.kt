/*
 * These data classes describe a control layout. A ControlData pairs one Config of sensitivities
 * and mode flags with a list of WLKeyConfig entries, each holding an element's type, code,
 * combination keys, size and position.
 */
package com.miberex.virtual_control.entity

class WLControlConfig {
    data class CombinationKey(var c: Int)
    /**
     * t defaults to the same string as Constants.TouchPadType.TOUCH_PAD.
     */
    data class Config(var n: String,
                      var fs: Float,//触屏移动事件灵敏度
                      var ms: Float,//鼠标移动事件灵敏度
                      var ss: Float,//摇杆灵敏度
                      var ops: Boolean = false,
                      var d: Boolean = false,
                      var t: String = "touchPad")
    data class ControlData(var config: Config, var data: List<WLKeyConfig>)
    data class WLKeyConfig(var type: String,
                           var am: Boolean? = null,
                           var c: Int,
                           var f: List<CombinationKey>,
                           var w: Double, var h: Double,
                           var x: Double, var y: Double,
                           var l: Boolean = false, var t: String, var bgType: Int, var s: Float, var o: Float = 1f) {
        /**
         * Only type, c, f and t are printed, but data class equality still compares every
         * constructor field.
         */
        override fun toString(): String {
            return "WLKeyConfig(type='$type', c=$c, f=$f, t='$t')"
        }
    }

}
