/*
 * Maps each payment channel to its integer pay type code.
 */
package com.zalvelor.cloudgaming.utils

enum class PayChannel(val payType: Int) { ALIPAY(1), WECHAT(2) }
