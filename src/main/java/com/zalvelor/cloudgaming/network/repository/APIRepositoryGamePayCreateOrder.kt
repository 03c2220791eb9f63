/*
 * Builds a pay-order request from the product, pay type and source, sends it through gamePayApi
 * with the token, and wraps the reply with toTriple.
 */
package com.zalvelor.cloudgaming.network.repository

import com.zalvelor.cloudgaming.network.model.CreateOrderData
import com.zalvelor.cloudgaming.network.model.GamePayCreateOrderRequest
import com.zalvelor.cloudgaming.network.toTriple

/**
 * Create a game pay order.
 */
suspend fun APIRepository.gamePayCreateOrder(
    productId: Int,
    payType: Int,
    paySource: String,
    token: String,
): Triple<Boolean, String, CreateOrderData?> {
    // The fourth constructor argument is fixed at 1 for every order.
    val request = GamePayCreateOrderRequest(
        productId,
        payType,
        paySource,
        1,
    )
    val resp = gamePayApi.createOrder(token, request)
    // This response carries its text in message rather than msg.
    return toTriple(resp.isSuccess, resp.data, resp.message)
}
