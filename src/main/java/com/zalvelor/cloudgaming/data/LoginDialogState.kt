package com.zalvelor.cloudgaming.data

/**
 * Inputs of the login dialogs, the current captcha and the SMS resend countdown.
 */
data class LoginDialogState(
    val phoneNumber: String = "",
    val account: String = "",
    val password: String = "",
    val email: String = "",
    val imageCode: String? = null,
    val code: String = "",
    val captchaId: String? = null,
    val captchaImage: String? = null,
    val countdownSeconds: Int = 0
)
