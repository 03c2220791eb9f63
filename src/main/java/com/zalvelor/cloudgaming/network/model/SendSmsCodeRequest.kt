/*
 * Request body for sending an SMS code, serialised with the field names phone, captcha_id and
 * image_code.
 */
package com.zalvelor.cloudgaming.network.model

import com.google.gson.annotations.SerializedName

data class SendSmsCodeRequest(
    @SerializedName("phone") val phone: String,
    @SerializedName("captcha_id") val captchaId: String,
    @SerializedName("image_code") val imageCode: String
)
