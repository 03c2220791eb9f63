package com.zalvelor.cloudgaming.extension

import android.app.Activity
import android.content.Context
import android.content.ContextWrapper

/** 从任意 Context 向上查找 Activity，未找到返回 null */
fun Context.findActivity(): Activity? = when (this) {
    is Activity -> this
    is ContextWrapper -> baseContext.findActivity()
    else -> null
}
