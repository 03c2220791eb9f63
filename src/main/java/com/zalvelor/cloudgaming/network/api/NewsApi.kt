package com.zalvelor.cloudgaming.network.api

import com.zalvelor.cloudgaming.network.model.NewsDetailResponse
import retrofit2.http.GET
import retrofit2.http.Query

/**
 * 新闻详情 API 接口
 */
interface NewsApi {

    /**
     * 获取新闻详情
     *
     * GET /v1/news/detail
     *
     * 无需认证，无请求头
     *
     * @param id 新闻ID
     * @return 新闻详情响应
     */
    @GET("v1/news/detail")
    suspend fun getNewsDetail(
        @Query("id") id: String
    ): NewsDetailResponse

}
