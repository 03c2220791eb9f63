/*
 * Exposes the app's Retrofit services as suspend functions that return a success flag, a message
 * and optional data instead of raw responses. Every network call runs inside safeCall, so an
 * exception from the request becomes a logged http_error result, while coroutine cancellation
 * still propagates. Calls that need a login first read the token through tryGetToken. When the
 * token is blank they return the not_login_tip message without touching the network. Most results
 * come from toTriple, but some methods check response flags such as needCaptcha or isPriceChanged
 * first, and getVersionInfo also stores version data in SingletonData.
 */
package com.zalvelor.cloudgaming.network.repository

import android.util.Log
import com.zalvelor.cloudgaming.R
import com.zalvelor.cloudgaming.data.SingletonData
import com.zalvelor.cloudgaming.network.RetrofitClient
import com.zalvelor.cloudgaming.network.api.GameApi
import com.zalvelor.cloudgaming.network.api.GamePayApi
import com.zalvelor.cloudgaming.network.api.LogApi
import com.zalvelor.cloudgaming.network.api.NewsApi
import com.zalvelor.cloudgaming.network.api.UserApi
import com.zalvelor.cloudgaming.network.model.AccountInfoData
import com.zalvelor.cloudgaming.network.model.AccountRecordListData
import com.zalvelor.cloudgaming.network.model.CaptchaData
import com.zalvelor.cloudgaming.network.model.CheckOrderData
import com.zalvelor.cloudgaming.network.model.CheckOrderRequest
import com.zalvelor.cloudgaming.network.model.CloudInfoData
import com.zalvelor.cloudgaming.network.model.CloudProductData
import com.zalvelor.cloudgaming.network.model.CmdInfoData
import com.zalvelor.cloudgaming.network.model.CreateOrderData
import com.zalvelor.cloudgaming.network.model.CreateOrderRequest
import com.zalvelor.cloudgaming.network.model.DispatchData
import com.zalvelor.cloudgaming.network.model.DispatchRequest
import com.zalvelor.cloudgaming.network.model.GamePayCreateOrderRequest
import com.zalvelor.cloudgaming.network.model.LoginData
import com.zalvelor.cloudgaming.network.model.LoginWithAccountRequest
import com.zalvelor.cloudgaming.network.model.LoginWithPhoneRequest
import com.zalvelor.cloudgaming.network.model.MissionData
import com.zalvelor.cloudgaming.network.model.NewsDetailData
import com.zalvelor.cloudgaming.network.model.PositionData
import com.zalvelor.cloudgaming.network.model.RealNameRequest
import com.zalvelor.cloudgaming.network.model.SendSmsCodeRequest
import com.zalvelor.cloudgaming.network.model.SetLogRequest
import com.zalvelor.cloudgaming.network.model.VerifyTokenData
import com.zalvelor.cloudgaming.network.model.VersionInfoData
import com.zalvelor.cloudgaming.network.toTriple
import com.zalvelor.cloudgaming.utils.ResUtils
import java.util.concurrent.CancellationException

object APIRepository {
    
    /**
     * The service instances are read from RetrofitClient once, when this object is first accessed.
     * They are internal, so other code in the module can call them directly without safeCall's
     * error handling.
     */
    internal val userApi: UserApi = RetrofitClient.userApi
    internal val gameApi: GameApi = RetrofitClient.gameApi
    internal val gamePayApi: GamePayApi = RetrofitClient.gamePayApi
    internal val logApi: LogApi = RetrofitClient.logApi
    internal val newsApi: NewsApi = RetrofitClient.newsApi

    /**
     * Empty and whitespace-only tokens both count as logged out, so a token of "  " gives null and
     * the caller returns early.
     */
    private fun tryGetToken(): String? {
        return SingletonData.userInfo.token.takeIf { it.isNotBlank() }
    }

    /** Runs [block]; cancellation is rethrown, any other failure is logged and [defaultValue] returned. */
    private suspend fun <T> safeCall(defaultValue: T, block: suspend () -> T): T {
        // Only exceptions thrown by the block are caught. The defaultValue argument is evaluated
        // by the caller before this runs, so every method resolves its http_error string before
        // the request is sent.
        return try {
            block()
        } catch (e: CancellationException) {
            // Coroutine cancellation in kotlinx.coroutines uses this same exception type.
            // Rethrowing it lets a cancelled scope stop instead of receiving the default as if the
            // request had failed.
            throw e
        } catch (e: Exception) {
            Log.e("SSJJ_Cloud_Gaming", "HTTP call failed: ${e.message}", e)
            defaultValue
        }
    }

    suspend fun getCaptcha(width: Int? = null, height: Int? = null): CaptchaData? = safeCall(null) {
        // Both sizes must be given to request a sized captcha; with width 120 and height null, the
        // no-argument call is used and neither value is sent.
        val response = if (width != null && height != null) {
            userApi.getCaptcha(width, height)
        } else {
            userApi.getCaptcha()
        }
        // The data is returned without checking the response's success flag, and any thrown error
        // gives null.
        response.data
    }

    suspend fun getVersionInfo(): Triple<Boolean, String, VersionInfoData?> =
        safeCall(Triple(false, ResUtils.getString(R.string.http_error), null)) {
            val response = gameApi.getVersionInfo()
            // 更新弹窗读取 SingletonData.versionInfo
            response.data?.let { SingletonData.versionInfo = it }
            toTriple(response.isSuccess, response.data, response.msg)
        }

    suspend fun sendSmsCode(phone: String, captchaId: String, imageCode: String): Pair<Boolean, String> {
        val request = SendSmsCodeRequest(phone, captchaId, imageCode)
        return safeCall(false to ResUtils.getString(R.string.http_error)) {
            val response = userApi.sendSmsCode(request)
            // On success the message is empty; a failed response without a message falls back to
            // the local error_is_empty string.
            if (response.isSuccess) Pair(true, "") else Pair(false, response.msg ?: ResUtils.getString(R.string.error_is_empty))
        }
    }

    suspend fun loginWithPhone(
        phone: String,
        code: String,
        subChannelId: Int? = null,
        channelId: Int? = null,
        from: String? = null
    ): Triple<Boolean, String, LoginData?> =
        safeCall(Triple(false, ResUtils.getString(R.string.http_error), null)) {
            // The optional channel fields go into the request as given, including null when the
            // caller omits them.
            val response = userApi.loginWithPhone(
                LoginWithPhoneRequest(phone, code, subChannelId, channelId, from)
            )
            toTriple(response.isSuccess, response.data, response.msg)
        }

    suspend fun loginWithAccount(
        account: String,
        password: String,
        type: Int,
        captchaId: String? = null,
        imageCode: String? = null
    ): Triple<Boolean, String, LoginData?> =
        safeCall(Triple(false, ResUtils.getString(R.string.http_error), null)) {
            val response = userApi.loginWithAccount(
                LoginWithAccountRequest(account, password, type, captchaId, imageCode)
            )
            // 登录过于频繁：服务器要求图片验证码
            if (response.needCaptcha) Triple(false, ResUtils.getString(R.string.try_login_too_much), null)
            else toTriple(response.isSuccess, response.data, response.msg)
        }

    suspend fun getAccountInfo(sessionId: String?): Triple<Boolean, String, AccountInfoData?> {
        // Like the other token-guarded methods below, a missing login returns not_login_tip
        // instead of http_error and makes no request, which lets callers tell the two cases apart.
        val token = tryGetToken() ?: return Triple(false, ResUtils.getString(R.string.not_login_tip), null)
        return safeCall(Triple(false, ResUtils.getString(R.string.http_error), null)) {
            // An empty session selects the token-only call, so no empty session_id is sent.
            val response = if (sessionId.isNullOrEmpty()) gameApi.getAccountInfo(token)
            else gameApi.getAccountInfo(token, sessionId)
            toTriple(response.isSuccess, response.data, response.msg)
        }
    }

    suspend fun getAccountRecord(
        page: Int,
        pageSize: Int
    ): Triple<Boolean, String, AccountRecordListData?> {
        val token = tryGetToken() ?: return Triple(false, ResUtils.getString(R.string.not_login_tip), null)
        return safeCall(Triple(false, ResUtils.getString(R.string.http_error), null)) {
            // page and pageSize are forwarded unchanged; no range check happens here.
            val response = gameApi.getAccountRecord(token, page, pageSize)
            toTriple(response.isSuccess, response.data, response.msg)
        }
    }

    suspend fun getCloudInfo(): Triple<Boolean, String, CloudInfoData?> {
        val token = tryGetToken() ?: return Triple(false, ResUtils.getString(R.string.not_login_tip), null)
        return safeCall(Triple(false, ResUtils.getString(R.string.http_error), null)) {
            val response = gameApi.getCloudInfo(token)
            toTriple(response.isSuccess, response.data, response.msg)
        }
    }

    suspend fun getProductList(): Triple<Boolean, String, List<CloudProductData>?> {
        val token = tryGetToken() ?: return Triple(false, ResUtils.getString(R.string.not_login_tip), null)
        return safeCall(Triple(false, ResUtils.getString(R.string.http_error), null)) {
            val response = gameApi.getProductList(token)
            toTriple(response.isSuccess, response.data, response.msg)
        }
    }

    suspend fun getMissionList(): Triple<Boolean, String, List<MissionData>?> {
        val token = tryGetToken() ?: return Triple(false, ResUtils.getString(R.string.not_login_tip), null)
        return safeCall(Triple(false, ResUtils.getString(R.string.http_error), null)) {
            val response = gameApi.getMissionList(token)
            toTriple(response.isSuccess, response.data, response.msg)
        }
    }

    suspend fun receiveMissionReward(missionId: Int): Triple<Boolean, String, Int?> {
        val token = tryGetToken() ?: return Triple(false, ResUtils.getString(R.string.not_login_tip), null)
        return safeCall(Triple(false, ResUtils.getString(R.string.http_error), null)) {
            val response = gameApi.receiveMissionReward(token, missionId)
            toTriple(response.isSuccess, response.data, response.msg)
        }
    }

    suspend fun dispatch(request: DispatchRequest): Triple<Boolean, String, DispatchData?> {
        val token = tryGetToken() ?: return Triple(false, ResUtils.getString(R.string.not_login_tip), null)
        return safeCall(Triple(false, ResUtils.getString(R.string.http_error), null)) {
            // The request is passed through as the caller built it; only the token is added.
            val response = gameApi.dispatch(token, request)
            toTriple(response.isSuccess, response.data, response.msg)
        }
    }

    suspend fun createOrder(
        productId: Int,
        price: Int,
        payType: Int,
        num: Int
    ): Triple<Boolean, String, CreateOrderData?> {
        val token = tryGetToken() ?: return Triple(false, ResUtils.getString(R.string.not_login_tip), null)
        return safeCall(Triple(false, ResUtils.getString(R.string.http_error), null)) {
            val response = gameApi.createOrder(
                token,
                CreateOrderRequest(productId, price, payType, num)
            )
            // A price-change flag overrides isSuccess: any order data in that response is dropped
            // and the local price_changed message is returned instead.
            if (response.isPriceChanged) {
                Triple(false, ResUtils.getString(R.string.price_changed), null)
            } else {
                toTriple(response.isSuccess, response.data, response.msg)
            }
        }
    }

    suspend fun gamePayCreateOrder(
        productId: Int,
        payType: Int,
        paySource: String? = null
    ): Triple<Boolean, String, CreateOrderData?> {
        val token = tryGetToken() ?: return Triple(false, ResUtils.getString(R.string.not_login_tip), null)
        return safeCall(Triple(false, ResUtils.getString(R.string.http_error), null)) {
            // The fourth request field is fixed at 1 rather than taken from a parameter, and
            // paySource may stay null.
            val response = gamePayApi.createOrder(
                token,
                GamePayCreateOrderRequest(productId, payType, paySource, 1)
            )
            // This response type carries its text in message rather than msg, which is why the
            // field differs from the other calls here.
            toTriple(response.isSuccess, response.data, response.message)
        }
    }

    suspend fun checkOrder(orderNo: String): Triple<Boolean, String, CheckOrderData?> {
        val token = tryGetToken() ?: return Triple(false, ResUtils.getString(R.string.not_login_tip), null)
        return safeCall(Triple(false, ResUtils.getString(R.string.http_error), null)) {
            // The order number is wrapped in a CheckOrderRequest body rather than sent as a
            // separate argument.
            val response = gameApi.checkOrder(token, CheckOrderRequest(orderNo))
            toTriple(response.isSuccess, response.data, response.msg)
        }
    }

    suspend fun getPosition(id: String): Triple<Boolean, String, List<PositionData>?> =
        safeCall(Triple(false, ResUtils.getString(R.string.http_error), null)) {
            // Requires no login. If the returned map lacks the id, for example id "7" when only
            // "3" is present, the data slot is null while the success flag still comes from the
            // response.
            val response = gameApi.getPosition(id)
            // Only the list stored under the requested id is returned.
            toTriple(response.isSuccess, response.data?.get(id), response.msg)
        }

    suspend fun getCmdInfo(key: String): Triple<Boolean, String, CmdInfoData?> =
        safeCall(Triple(false, ResUtils.getString(R.string.http_error), null)) {
            // Like getPosition and getNewsDetail, this call needs no login token; the key is
            // forwarded as given.
            val response = gameApi.getCmdInfo(key)
            toTriple(response.isSuccess, response.data, response.msg)
        }
    
    suspend fun verifyToken(): Triple<Boolean, String, VerifyTokenData?> {
        // The token read here must already be in SingletonData, which is why BeforeLoginScreen
        // writes the stored token before calling this.
        val token = tryGetToken() ?: return Triple(false, ResUtils.getString(R.string.not_login_tip), null)
        return safeCall(Triple(false, ResUtils.getString(R.string.http_error), null)) {
            val response = gameApi.verifyToken(token)
            toTriple(response.isSuccess, response.data, response.msg)
        }
    }

    suspend fun getNewsDetail(id: String): Triple<Boolean, String, NewsDetailData?> =
        safeCall(Triple(false, ResUtils.getString(R.string.http_error), null)) {
            val response = newsApi.getNewsDetail(id)
            toTriple(response.isSuccess, response.data, response.msg)
        }

    /**
     * Returns true with an empty message on success; on failure, returns the server message, or a
     * local fallback string when that message is null.
     */
    suspend fun submitRealName(realName: String, idCard: String): Pair<Boolean, String> {
        val token = tryGetToken() ?: return Pair(false, ResUtils.getString(R.string.not_login_tip))
        return safeCall(false to ResUtils.getString(R.string.http_error)) {
            val response = userApi.submitRealName(
                token,
                RealNameRequest(realName, idCard)
            )
            if (response.isSuccess) Pair(true, "") else Pair(false, response.msg ?: ResUtils.getString(R.string.error_is_empty))
        }
    }

    suspend fun setLog(request: SetLogRequest, event: String = "APP_CLOUD_LOG"): Pair<Boolean, String> =
        safeCall(false to ResUtils.getString(R.string.http_error)) {
            // The event name is sent as a separate argument alongside the request, defaulting to
            // "APP_CLOUD_LOG". No token is read, so this call does not depend on SingletonData.
            val response = logApi.setLog(event, request)
            if (response.isSuccess) Pair(true, "") else Pair(false, response.msg ?: ResUtils.getString(R.string.error_is_empty))
        }
}
