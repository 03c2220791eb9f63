package com.obrevo.solid.entity

/**
 *
 * @property reason Int 原因
 */
class ReloadRenderViewEntity(
    val reason: Int, // 原因。
    val waitTime: Int = 0
)
