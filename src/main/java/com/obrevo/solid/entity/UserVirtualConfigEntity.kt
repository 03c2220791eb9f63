/*
 * Stores one user's input-mapping record for a game, with every field a string except isDefault.
 */
package com.obrevo.solid.entity

open class UserVirtualConfigEntity {
    var isDefault:Boolean = false
    var id:String = ""
    var gameId:String = ""
    /*
     1 手柄
     2 键盘
     */
    var mappingType:String = ""
    var mappingName:String = ""
    var createTime:String = ""
    var updateTime:String = ""
    var userId:String = ""
    /**
     * The label depends only on mappingType: "1" gives the gamepad label, "2" the keyboard label,
     * and anything else "unknow".
     */
    override fun toString(): String {
        if(mappingType == "1"){
            return "手柄"
        }
        if (mappingType == "2"){
            return "键盘"
        }
        return "unknow"
    }
}
