/*
 * Requests one page of account records through gameApi, passing page and pageSize on unchanged. It
 * then wraps the success flag, data and msg with toTriple.
 */
package com.zalvelor.cloudgaming.network.repository

import com.zalvelor.cloudgaming.network.model.AccountRecordListData
import com.zalvelor.cloudgaming.network.toTriple

/**
 * Get account record (paginated).
 * @return Triple(success, message, data)
 */
suspend fun APIRepository.getAccountRecord(
    token: String,
    page: Int,
    pageSize: Int,
): Triple<Boolean, String, AccountRecordListData?> {
    val resp = gameApi.getAccountRecord(
        token,
        page,
        pageSize,
    )
    return toTriple(resp.isSuccess, resp.data, resp.msg)
}
