/*
 * Logs in with account and password through the user API, sending the captcha id and image code
 * along, and returns success, message and login data as a triple.
 */
package com.zalvelor.cloudgaming.network.repository

import com.zalvelor.cloudgaming.R
import com.zalvelor.cloudgaming.network.toTriple
import com.zalvelor.cloudgaming.network.model.LoginData
import com.zalvelor.cloudgaming.network.model.LoginWithAccountRequest
import com.zalvelor.cloudgaming.utils.ResUtils
import kotlin.Triple

suspend fun APIRepository.loginWithAccount(
    account: String,
    password: String,
    type: Int,
    captchaId: String,
    imageCode: String
): Triple<Boolean, String, LoginData?> {
    val body = LoginWithAccountRequest(account, password, type, captchaId, imageCode)
    val response = userApi.loginWithAccount(body)
    return response.run {
        // Too many attempts: the server now asks for a captcha
        if (needCaptcha) {
            // The server's message and data are dropped here in favour of a local string resource,
            // and the result is always a failure.
            Triple(false, ResUtils.getString(R.string.try_login_too_much), null)
        } else {
            toTriple(isSuccess, data, msg)
        }
    }
}
