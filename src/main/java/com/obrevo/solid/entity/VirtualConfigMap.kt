/*
 * Carries mapping content, type and name, each nullable and null by default.
 */
package com.obrevo.solid.entity

class VirtualConfigMap {
    var mapContent:String? = null
    /*
      1 手柄
      2 键盘
      */
    var mappingType:String? = null
    var mappingName:String? = null
}
