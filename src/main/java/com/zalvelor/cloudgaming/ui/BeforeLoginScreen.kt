/*
 * Checks once, when first composed, whether a saved login can be reused. Missing or expired data
 * routes to goToLogin. Otherwise the stored token and wdId go into SingletonData and the server is
 * asked to verify the token before onLoginSuccess runs.
 */
package com.zalvelor.cloudgaming.ui

import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import com.zalvelor.cloudgaming.data.LoginPersistence
import com.zalvelor.cloudgaming.data.SingletonData
import com.zalvelor.cloudgaming.network.repository.APIRepository

@Composable
fun BeforeLoginScreen(onLoginSuccess: () -> Unit, goToLogin: () -> Unit) {
    LaunchedEffect(Unit) {
        val d = LoginPersistence.load()
        // Expiry is compared in whole seconds, and an expire equal to now already counts as
        // expired.
        val now = System.currentTimeMillis() / 1000
        // 如果存储不存在或者 expire 时间已经过期
        if (d == null || d.expire <= now) {
            goToLogin()
            return@LaunchedEffect
        }
        SingletonData.userInfo.token = d.userToken
        SingletonData.userInfo.wdId = d.wdId
        // A failed check changes nothing, and a successful one extends the stored expiry.
        val (ok, _, data) = APIRepository.verifyToken()
        if (ok) {
            LoginPersistence.updateExpire(data!!.expire!!)
            data.account?.let { SingletonData.userInfo.account = it }
        }
        onLoginSuccess()
    }
}
