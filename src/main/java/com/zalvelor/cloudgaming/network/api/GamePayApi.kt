package com.zalvelor.cloudgaming.network.api

import com.zalvelor.cloudgaming.network.model.GamePayCreateOrderRequest
import com.zalvelor.cloudgaming.network.model.GamePayCreateOrderResponse
import retrofit2.http.Body
import retrofit2.http.Header
import retrofit2.http.POST

/**
 * 游戏支付 API 接口
 */
interface GamePayApi {

    /**
     * 创建支付订单
     *
     * POST /front/payment/createOrder
     *
     * 请求头：
     * token: string (必填) - 用户认证令牌
     *
     * @param token 用户认证令牌
     * @param request 创建支付订单请求
     * @return 创建支付订单响应
     */
    @POST("front/payment/createOrder")
    suspend fun createOrder(
        @Header("token") token: String,
        @Body request: GamePayCreateOrderRequest
    ): GamePayCreateOrderResponse
}
