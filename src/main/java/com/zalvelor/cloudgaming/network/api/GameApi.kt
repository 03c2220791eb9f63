package com.zalvelor.cloudgaming.network.api

import com.zalvelor.cloudgaming.network.model.AccountInfoResponse
import com.zalvelor.cloudgaming.network.model.AccountRecordResponse
import com.zalvelor.cloudgaming.network.model.CheckOrderRequest
import com.zalvelor.cloudgaming.network.model.CheckOrderResponse
import com.zalvelor.cloudgaming.network.model.CloudInfoResponse
import com.zalvelor.cloudgaming.network.model.CloudProductListResponse
import com.zalvelor.cloudgaming.network.model.CmdInfoResponse
import com.zalvelor.cloudgaming.network.model.CreateOrderRequest
import com.zalvelor.cloudgaming.network.model.CreateOrderResponse
import com.zalvelor.cloudgaming.network.model.DispatchRequest
import com.zalvelor.cloudgaming.network.model.DispatchResponse
import com.zalvelor.cloudgaming.network.model.MissionListResponse
import com.zalvelor.cloudgaming.network.model.PositionResponse
import com.zalvelor.cloudgaming.network.model.ReceiveMissionRewardResponse
import com.zalvelor.cloudgaming.network.model.VerifyTokenResponse
import com.zalvelor.cloudgaming.network.model.VersionInfoResponse
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.Header
import retrofit2.http.POST
import retrofit2.http.Query

/**
 * 游戏 API 接口
 */
interface GameApi {

    /**
     * 下单接口
     *
     * POST /v1/cloud/create-order
     *
     * 请求头：
     * token: string (必填)
     *
     * @param token 用户认证令牌
     * @param request 下单请求
     * @return 下单响应
     */
    @POST("v1/cloud/create-order")
    suspend fun createOrder(
        @Header("token") token: String,
        @Body request: CreateOrderRequest
    ): CreateOrderResponse

    /**
     * 轮询订单状态接口
     *
     * POST /v1/cloud/check-order
     *
     * 请求头：
     * token: string (必填)
     *
     * @param token 用户认证令牌
     * @param request 轮询订单状态请求
     * @return 轮询订单状态响应
     */
    @POST("v1/cloud/check-order")
    suspend fun checkOrder(
        @Header("token") token: String,
        @Body request: CheckOrderRequest
    ): CheckOrderResponse

    /**
     * 获取实例集群信息接口
     *
     * GET /v1/cloud/info
     *
     * 请求头：
     * token: string (必填)
     *
     * 无请求参数
     *
     * @param token 用户认证令牌
     * @return 实例集群信息响应
     */
    @GET("v1/cloud/info")
    suspend fun getCloudInfo(
        @Header("token") token: String
    ): CloudInfoResponse

    /**
     * 调度请求接口
     *
     * POST /v1/cloud/dispatch
     *
     * 请求头：
     * token: string (必填)
     *
     * @param token 用户认证令牌
     * @param request 调度请求
     * @return 调度响应
     */
    @POST("v1/cloud/dispatch")
    suspend fun dispatch(
        @Header("token") token: String,
        @Body request: DispatchRequest
    ): DispatchResponse

    /**
     * CMD信息
     *
     * GET /v1/cloud/cmd-info
     *
     * 查询参数：
     * key: string (必填)
     *
     * @param key 认证key
     * @return CMD信息响应
     */
    @GET("v1/cloud/cmd-info")
    suspend fun getCmdInfo(
        @Query("key") key: String
    ): CmdInfoResponse

    /**
     * 任务列表
     *
     * GET /v1/cloud/mission-list
     *
     * 请求头：
     *  token: string (必填)
     *
     * @param token 用户认证令牌
     * @return 任务列表清单
     */
    @GET("v1/cloud/mission-list")
    suspend fun getMissionList(
        @Header("token") token: String
    ): MissionListResponse

    /**
     * 用户任务奖励领取
     *
     * GET /v1/cloud/receive
     *
     * 请求头：
     * token: string (必填)
     *
     * 查询参数：
     * id: int  // 任务id
     *
     * @param token 用户认证令牌
     * @param missionId 任务ID
     * @return 用户任务奖励领取结果
     */
    @GET("v1/cloud/receive")
    suspend fun receiveMissionReward(
        @Header("token") token: String?,
        @Query("id") missionId: Int
    ): ReceiveMissionRewardResponse

    /**
     * 获取产品列表
     *
     * GET /v1/cloud/product-list
     *
     * 请求头：
     * token: string (必填)
     *
     * @param token 用户认证令牌
     * @return 产品列表响应
     */
    @GET("v1/cloud/product-list")
    suspend fun getProductList(
        @Header("token") token: String?
    ): CloudProductListResponse

    /**
     * 获取账户信息
     *
     * GET /v1/cloud/account-info
     *
     * 查询参数：
     * session_id: string  // SessionID
     *
     * @param token 用户认证令牌
     * @param sessionId SessionID
     * @return 账户信息响应
     */
    @GET("v1/cloud/account-info")
    suspend fun getAccountInfo(
        @Header("token") token: String,
        @Query("session_id") sessionId: String
    ): AccountInfoResponse

    /**
     * 获取账户信息
     *
     * GET /v1/cloud/account-info
     * @param token 用户认证令牌
     * @return 账户信息响应
     */
    @GET("v1/cloud/account-info")
    suspend fun getAccountInfo(
        @Header("token") token: String
    ): AccountInfoResponse

    /**
     * 获取版本信息接口
     *
     * GET /v1/cloud/version-info
     *
     * @return 版本信息响应
     */
    @GET("v1/cloud/version-info")
    suspend fun getVersionInfo(): VersionInfoResponse

    /**
     * 获取用户的云实例列表
     *
     * GET /v1/cloud/account-record
     *
     * 请求头：
     * token: string (必填)
     *
     * 查询参数：
     * page: int        // 页码数
     * page_size: int   // 每个页的条目数
     *
     * @param token 用户认证令牌
     * @param page 页码数
     * @param pageSize 每个页的条目数
     * @return 用户的云实例列表响应
     */
    @GET("v1/cloud/account-record")
    suspend fun getAccountRecord(
        @Header("token") token: String,
        @Query("page") page: Int,
        @Query("page_size") pageSize: Int
    ): AccountRecordResponse


    /**
     * 校验令牌
     *
     * GET /api/verify-token
     *
     * @param token 用户认证令牌
     * @return 令牌校验响应
     */
    @GET("api/verify-token")
    suspend fun verifyToken(
        @Query("token") token: String
    ): VerifyTokenResponse

    /**
     * 获取位置信息
     *
     * GET /v1/position
     *
     * @param id 查询参数 id
     *
     * @return 位置响应
     */
    @GET("v1/position")
    suspend fun getPosition(
        @Query("id") id: String
    ): PositionResponse
}
