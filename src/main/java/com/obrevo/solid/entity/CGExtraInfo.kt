package com.obrevo.solid.entity

/**
 * cg extra
 *
 */
class CGExtraInfo(val info:String)
