package com.zalvelor.cloudgaming.network.api

import com.zalvelor.cloudgaming.network.model.CaptchaResponse
import com.zalvelor.cloudgaming.network.model.LoginWithAccountRequest
import com.zalvelor.cloudgaming.network.model.LoginWithAccountResponse
import com.zalvelor.cloudgaming.network.model.LoginWithPhoneRequest
import com.zalvelor.cloudgaming.network.model.LoginWithPhoneResponse
import com.zalvelor.cloudgaming.network.model.RealNameRequest
import com.zalvelor.cloudgaming.network.model.RealNameResponse
import com.zalvelor.cloudgaming.network.model.SendSmsCodeRequest
import com.zalvelor.cloudgaming.network.model.SendSmsCodeResponse
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.Header
import retrofit2.http.POST
import retrofit2.http.Query

/**
 * 用户相关 API 接口
 */
interface UserApi {

    /**
     * 登录（手机号 + 短信验证码）
     *
     * POST /v1/user/loginWithPhone
     *
     * @param request 登录请求
     * @return 登录响应
     */
    @POST("v1/user/loginWithPhone")
    suspend fun loginWithPhone(
        @Body request: LoginWithPhoneRequest
    ): LoginWithPhoneResponse

    /**
     * 登录（账号或手机号 + 密码）
     *
     * POST /v1/user/loginWithAccount
     *
     * @param request 登录请求
     * @return 登录响应
     */
    @POST("v1/user/loginWithAccount")
    suspend fun loginWithAccount(
        @Body request: LoginWithAccountRequest
    ): LoginWithAccountResponse

    /**
     * 获取图片验证码
     *
     * GET /v1/base/getCaptcha
     *
     * 查询参数（可选）：
     * width: int    // 图片宽度 (可选)
     * height: int   // 图片高度 (可选)
     *
     * @param width 图片宽度（可选）
     * @param height 图片高度（可选）
     * @return 验证码响应
     */
    @GET("v1/base/getCaptcha")
    suspend fun getCaptcha(
        @Query("width") width: Int? = null,
        @Query("height") height: Int? = null
    ): CaptchaResponse

    /**
     * 发送短信验证码
     *
     * POST /v1/base/sendSmsCode
     *
     * 用于获取手机短信验证码。
     *
     * @param request 发送短信验证码请求参数
     * @return 短信验证码发送结果响应
     */
    @POST("v1/base/sendSmsCode")
    suspend fun sendSmsCode(
        @Body request: SendSmsCodeRequest
    ): SendSmsCodeResponse

    /**
     * 提交用户实名信息
     *
     * POST /v1/token/user/realName
     *
     * 请求头说明：
     * token: string (必填)
     *
     * @param token 用户认证令牌
     * @param request 实名信息请求
     * @return 实名提交响应
     */
    @POST("v1/token/user/realName")
    suspend fun submitRealName(
        @Header("token") token: String,
        @Body request: RealNameRequest
    ): RealNameResponse
}
