/*
 * Fetches one news item by id through newsApi, without any token, and combines success, data and
 * msg with toTriple.
 */
package com.zalvelor.cloudgaming.network.repository

import com.zalvelor.cloudgaming.network.model.NewsDetailData
import com.zalvelor.cloudgaming.network.toTriple

/**
 * Get news detail.
 * @return Triple(success, message, data)
 */
suspend fun APIRepository.getNewsDetail(
    id: String,
): Triple<Boolean, String, NewsDetailData?> {
    val resp = newsApi.getNewsDetail(id)
    return toTriple(resp.isSuccess, resp.data, resp.msg)
}
