/*
 * Shares one process-wide MutableLiveData of JSONObject values with every observer.
 */
package com.miberex.virtual_control.utils

import androidx.lifecycle.MutableLiveData
import org.json.JSONObject

/**
 * 鼠标状态数据
 */
object VcMouseLiveData {

    val sMouseStyleLiveData: MutableLiveData<JSONObject> = MutableLiveData()
}
