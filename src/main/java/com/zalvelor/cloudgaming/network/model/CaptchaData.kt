/*
 * Gson model of a captcha payload: an id and an image string.
 */
package com.zalvelor.cloudgaming.network.model

import com.google.gson.annotations.SerializedName

data class CaptchaData(
    @SerializedName("captcha_id")
    val captchaId: String? = null,
    @SerializedName("image")
    val image: String? = null
)
