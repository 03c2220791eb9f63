/*
 * Extends the virtual config record with a content string that is empty by default.
 */
package com.obrevo.solid.entity

class UserVirtualConfigContentEntity :UserVirtualConfigEntity(){
    var content:String = ""
}
