/*
 * Holds process-wide session state in one object. User, game, command-line and version data are
 * plain mutable fields. Button config, account info and cloud info are held in private
 * MutableStateFlows and exposed as read-only StateFlows that callers can collect. Each refresh
 * function calls APIRepository, and only on success writes the result to its flow before calling
 * onSuccess. On failure the flow keeps its old value and onFail receives the message.
 * refreshAccountInfo reads gameInfo.sessionId, so gameInfo must be set before it runs.
 */
package com.zalvelor.cloudgaming.data

import com.zalvelor.cloudgaming.network.model.AccountInfoData
import com.zalvelor.cloudgaming.network.model.CloudInfoData
import com.zalvelor.cloudgaming.network.model.PositionData
import com.zalvelor.cloudgaming.network.model.VersionInfoData
import com.zalvelor.cloudgaming.network.repository.APIRepository
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow

object SingletonData {
    var userInfo = UserInfo()
        set
    var gameInfo = GameInfo()
        set
    var cmdLine: String? = null
    var versionInfo = VersionInfoData()
        set

    // ── 按钮配置列表 ──
    private val _configButtons = MutableStateFlow<List<PositionData>?>(null)
    /**
     * Read-only view, so only updateConfigButtons can change the list; null means no list has been
     * set yet.
     */
    val configButtons: StateFlow<List<PositionData>?> = _configButtons.asStateFlow()

    // ── 账户信息 StateFlow ──
    private val _accountInfo = MutableStateFlow<AccountInfoData?>(null)
    val accountInfo: StateFlow<AccountInfoData?> = _accountInfo.asStateFlow()

    // ── 云资源信息 StateFlow ──
    private val _cloudInfo = MutableStateFlow<CloudInfoData?>(null)
    val cloudInfo: StateFlow<CloudInfoData?> = _cloudInfo.asStateFlow()

    // 便捷访问：账户信息为空即视为未登录
    val userIsLoggedIn: Boolean get() = _accountInfo.value != null

    // ─── 更新 ───

    private fun updateAccountInfo(data: AccountInfoData?) {
        _accountInfo.value = data
    }

    private fun updateCloudInfo(data: CloudInfoData?) {
        _cloudInfo.value = data
    }

    /**
     * 更新按钮配置列表
     */
    fun updateConfigButtons(data: List<PositionData>?) {
        _configButtons.value = data
    }

    // ─── 刷新请求 ───

    suspend fun refreshAccountInfo(
        onSuccess: (AccountInfoData?) -> Unit = {},
        onFail: (String) -> Unit = {}
    ) {
        // data may be null even when ok is true; it is still stored and passed to onSuccess.
        val (ok, msg, data) = APIRepository.getAccountInfo(gameInfo.sessionId)
        if (ok) {
            // The flow is updated before the callback, so code in onSuccess that reads accountInfo
            // sees the new value.
            updateAccountInfo(data)
            onSuccess(data)
        } else {
            onFail(msg)
        }
    }

    suspend fun refreshCloudInfo(
        onSuccess: (CloudInfoData?) -> Unit = {},
        onFail: (String) -> Unit = {}
    ) {
        val (ok, msg, data) = APIRepository.getCloudInfo()
        if (ok) {
            updateCloudInfo(data)
            onSuccess(data)
        } else {
            onFail(msg)
        }
    }

    // ─── 清除 ───

    fun resetUserInfo() {
        userInfo = UserInfo()
        // Setting this to null makes userIsLoggedIn false.
        _accountInfo.value = null
        // 清除持久化存储的登录凭证
        LoginPersistence.clear()
    }

    fun resetGameInfo() {
        // Later account refreshes use the sessionId of this fresh GameInfo.
        gameInfo = GameInfo()
    }
}
