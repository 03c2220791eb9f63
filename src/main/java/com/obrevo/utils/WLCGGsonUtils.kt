/*
 * Wraps one shared Gson instance for turning objects into JSON and JSON back into a class.
 */
package com.obrevo.utils

import com.google.gson.Gson

/**
 * JSON through Gson.
 */
object WLCGGsonUtils {
    private val gson = Gson()

    fun toJSONString(any: Any?): String = gson.toJson(any)

    fun <T> parseObject(json: String, clazz: Class<T>): T = gson.fromJson(json, clazz)
}
