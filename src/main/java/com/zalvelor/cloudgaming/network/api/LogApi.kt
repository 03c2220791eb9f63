package com.zalvelor.cloudgaming.network.api

import com.zalvelor.cloudgaming.network.model.SetLogRequest
import com.zalvelor.cloudgaming.network.model.SetLogResponse
import retrofit2.http.Body
import retrofit2.http.POST
import retrofit2.http.Query

/**
 * 日志记录 API 接口
 */
interface LogApi {

    /**
     * 记录埋点日志接口
     *
     * POST /logger/setLog
     *
     * @param event 埋点事件类型（查询参数）
     * @param request 日志记录请求参数
     * @return 日志记录响应
     */
    @POST("logger/setLog")
    suspend fun setLog(
        @Query("event") event: String,
        @Body request: SetLogRequest
    ): SetLogResponse
}
