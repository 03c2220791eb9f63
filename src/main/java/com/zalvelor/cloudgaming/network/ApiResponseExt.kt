package com.zalvelor.cloudgaming.network

import com.zalvelor.cloudgaming.R
import com.zalvelor.cloudgaming.utils.ResUtils

/**
 * Triple 返回类型：区分成功、失败两个状态，并返回泛型数据
 */
fun <T> toTriple(isSuccess: Boolean, data: T?, msg: String?): Triple<Boolean, String, T?> {
    // A false first value always pairs with null data and a non-null message.
    return if (isSuccess) {
        // Success with null data is reported as failure, so a true first value always carries
        // non-null data; a success without msg carries "".
        if (data != null) {
            Triple(true, msg ?: "", data)
        } else {
            Triple(false, "请求成功，但数据为空", null)
        }
    } else {
        Triple(false, msg ?: ResUtils.getString(R.string.error_is_empty), null)
    }
}
