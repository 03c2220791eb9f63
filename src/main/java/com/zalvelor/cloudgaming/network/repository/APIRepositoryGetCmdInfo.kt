/*
 * Looks up CMD info by key alone through gameApi, with no token, and wraps the success flag, data
 * and msg via toTriple.
 */
package com.zalvelor.cloudgaming.network.repository

import com.zalvelor.cloudgaming.network.model.CmdInfoData
import com.zalvelor.cloudgaming.network.toTriple

/**
 * Get CMD info.
 * @return Triple(success, message, data)
 */
suspend fun APIRepository.getCmdInfo(
    key: String,
): Triple<Boolean, String, CmdInfoData?> {
    val resp = gameApi.getCmdInfo(key)
    return toTriple(resp.isSuccess, resp.data, resp.msg)
}
