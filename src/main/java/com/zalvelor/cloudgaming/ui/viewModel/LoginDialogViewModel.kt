package com.zalvelor.cloudgaming.ui.viewModel

import androidx.lifecycle.viewModelScope
import com.zalvelor.cloudgaming.R
import com.zalvelor.cloudgaming.data.LoginDialogState
import com.zalvelor.cloudgaming.data.LoginPersistence
import com.zalvelor.cloudgaming.data.SingletonData
import com.zalvelor.cloudgaming.logger.LogEvent
import com.zalvelor.cloudgaming.logger.LogReporter
import com.zalvelor.cloudgaming.network.model.LoginData
import com.zalvelor.cloudgaming.network.repository.APIRepository
import com.zalvelor.cloudgaming.ui.ToastManager
import com.zalvelor.cloudgaming.utils.ResUtils
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

/**
 * 登录弹窗 ViewModel，管理输入、验证码倒计时、发送短信与登录等交互。
 */
class LoginDialogViewModel : StateFlowViewModel<LoginDialogState>(LoginDialogState()) {

    private var countdownJob: Job? = null
    // ── 输入更新 ──────────────────────────────────────────────

    fun setPhoneNumber(phoneNumber: String) {
        updateState { it.copy(phoneNumber = phoneNumber) }
    }

    fun setAccount(account: String) {
        updateState { it.copy(account = account) }
    }

    fun setPassword(password: String) {
        updateState { it.copy(password = password) }
    }

    fun setEmail(email: String) {
        updateState { it.copy(email = email) }
    }

    fun setImageCode(imageCode: String) {
        // Truncating before filtering means dropped symbols are not replaced by later characters,
        // e.g. "a-bc9" becomes "a-bc" and then "abc", only three characters.
        val limited = imageCode.take(4)
        val filtered = limited.filter { ch ->
            ch.isDigit() || ch in 'A'..'Z' || ch in 'a'..'z'
        }
        updateState { it.copy(imageCode = filtered) }
    }

    fun setCode(code: String) {
        updateState { it.copy(code = code) }
    }

    // ── 验证码刷新 ────────────────────────────────────────────

    /**
     * 从服务器获取图片验证码，更新 captchaId 和 captchaImage。
     */
    fun refreshCaptcha() {
        viewModelScope.launch {
            val data = APIRepository.getCaptcha()
            // A failed fetch (null data) clears both fields, which makes sendSmsCode report that
            // the captcha is still loading.
            updateState {
                it.copy(
                    captchaId = data?.captchaId,
                    captchaImage = data?.image
                )
            }
        }
    }

    // ── 发送短信验证码 ────────────────────────────────────────

    /**
     * 携带图片验证码向服务器请求短信验证码，发送成功后启动 60s 倒计时。
     * 无论成功或失败均刷新验证码。
     */
    fun sendSmsCode() {
        val phone = uiState.value.phoneNumber.trim()
        val captchaId = uiState.value.captchaId
        val imageCode = uiState.value.imageCode?.trim()

        if (phone.isEmpty()) {
            ToastManager.showError("请输入手机号")
            return
        }

        if (captchaId.isNullOrEmpty()) {
            ToastManager.showError("正在获取图片验证码，请稍后")
            return
        }

        if (imageCode.isNullOrEmpty()) {
            ToastManager.showError("请输入图片验证码")
            return
        }

        // Checked after input validation, so a resend during the countdown is silently ignored,
        // with no toast.
        if (uiState.value.countdownSeconds > 0) return
        viewModelScope.launch {
            val (success, message) = APIRepository.sendSmsCode(phone, captchaId, imageCode)
            if (success) {
                ToastManager.show("验证码已发送")
                startCountdown()
            } else {
                ToastManager.showError(message ?: "发送失败")
            }
            // Runs after both success and failure, so the next request always carries a new
            // captchaId.
            refreshCaptcha()
        }
    }

    // ── 倒计时内部逻辑 ────────────────────────────────────────

    private fun startCountdown() {
        countdownJob?.cancel()
        updateState { it.copy(countdownSeconds = 60) }
        // Any earlier countdown is cancelled first so two loops never write countdownSeconds at
        // once. The state shows 60 at once, then 59 down to 1 once a second, then 0, which spans
        // 60 seconds.
        countdownJob = viewModelScope.launch {
            for (i in 59 downTo 1) {
                delay(1000)
                updateState { it.copy(countdownSeconds = i) }
            }
            updateState { it.copy(countdownSeconds = 0) }
        }
    }

    // ── 账号密码登录 ──────────────────────────────────────────

    /**
     * 使用账号密码登录。
     *
     * @param type 登录类型，原样传给登录接口
     * @param onLoginSuccess 登录成功回调
     */
    fun loginWithAccount(type: Int = 0, onLoginSuccess: () -> Unit) {
        val account = uiState.value.account.trim()
        // The password is sent untrimmed, unlike the account. captchaId and imageCode may be null
        // or empty and are passed through as they are.
        val password = uiState.value.password
        val captchaId = uiState.value.captchaId
        val imageCode = uiState.value.imageCode

        if (account.isEmpty()) {
            ToastManager.showError("请输入账号")
            return
        }
        if (password.isEmpty()) {
            ToastManager.showError("请输入密码")
            return
        }

        viewModelScope.launch {

            val (success, errorMsg, loginData) = APIRepository.loginWithAccount(
                account = account,
                password = password,
                type = type,
                captchaId = captchaId,
                imageCode = imageCode
            )
            onLogin(success, errorMsg!!, loginData, onLoginSuccess)
        }
    }

    // ── 手机号 + 短信登录 ─────────────────────────────────────

    /**
     * 使用手机号和短信验证码登录。
     *
     * @param onLoginSuccess 登录成功回调
     */
    fun loginWithPhone(onLoginSuccess: () -> Unit) {
        val phone = uiState.value.phoneNumber.trim()
        val code = uiState.value.code.trim()

        if (phone.isEmpty()) {
            ToastManager.showError("请输入手机号")
            return
        }
        if (code.isEmpty()) {
            ToastManager.showError("请输入短信验证码")
            return
        }

        viewModelScope.launch {

            val (success, errorMsg, loginData) = APIRepository.loginWithPhone(
                phone = phone,
                code = code,
                subChannelId = 4259,
                channelId = 1
            )
            onLogin(success, errorMsg!!, loginData, onLoginSuccess)
        }
    }

    private fun onLogin(
        success:Boolean,
        errorMsg:String,
        loginData: LoginData?,
        onLoginSuccess: () -> Unit
    ){
        if (success) {
            // Token and wdId are only overwritten when present, so a missing value keeps whatever
            // SingletonData already held.
            val token = loginData!!.userToken
            if (token != null) {
                SingletonData.userInfo.token = token
            }
            val wdId = loginData.wdId
            if (wdId != null) {
                SingletonData.userInfo.wdId = wdId
            }
            LoginPersistence.save(loginData)
            ToastManager.show("登录成功")
            onLoginSuccess()
            LogReporter.log(LogEvent.PLAYER_LOGIN_SUCCESS)
        } else {
            ToastManager.showError("登录失败，$errorMsg")
            // 限流时刷新验证码
            if (errorMsg == ResUtils.getString(R.string.try_login_too_much)) refreshCaptcha()
        }
    }
}
