/*
 * Requests a captcha through userApi, optionally sized, and returns only its data.
 */
package com.zalvelor.cloudgaming.network.repository

import com.zalvelor.cloudgaming.network.model.CaptchaData

/**
 * Get captcha.
 */
suspend fun APIRepository.getCaptcha(width: Int? = null, height: Int? = null): CaptchaData? {
    val resp = userApi.getCaptcha(width, height)
    // A failed response yields null, and its message is dropped.
    return if (resp.isSuccess) resp.data else null
}
