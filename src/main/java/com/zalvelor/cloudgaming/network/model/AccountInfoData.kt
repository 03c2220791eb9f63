/*
 * Holds account time balances that Gson fills from JSON, with null where a field is absent; the
 * getters turn second counts into whole days or minutes, and durationCheck decides whether a game
 * may start.
 */
package com.zalvelor.cloudgaming.network.model

import com.google.gson.annotations.SerializedName

data class AccountInfoData(
    @SerializedName("expire_time") val expireTime: Long? = null,
    @SerializedName("ttl") val ttl: Long? = null,
    @SerializedName("left_time") val leftTime: Long? = null,
    @SerializedName("left_exp_time") val leftExpTime: Long? = null,
    @SerializedName("first_login") val firstLogin: Int? = null,
    @SerializedName("first_login_reward") val firstLoginReward: Long? = null,
    @SerializedName("daily_login") val dailyLogin: Int? = null,
    @SerializedName("daily_login_reward") val dailyLoginReward: Long? = null,
    @SerializedName("game_time") val gameTime: Long? = null,
    @SerializedName("user_level") val userLevel: Int? = null,
    @SerializedName("session_time") val sessionTime: Long? = null
) {
    // 时长换算
    val cardDays: Int get() = ((ttl ?: 0) / 86400).toInt()
    /**
     * Integer division drops partial minutes, so 119 seconds gives 1, and a missing value counts
     * as zero.
     */
    val paidMinutes: Int get() = ((leftTime ?: 0) / 60).toInt()
    val freeMinutes: Int get() = ((leftExpTime ?: 0) / 60).toInt()
    val playMinutes: Int get() = ((sessionTime ?: 0) / 60).toInt()
    /**
     * Unlike durationCheck, this adds the card time to the paid and free balances.
     */
    val allSeconds: Long get() = (leftTime ?: 0) + (leftExpTime ?: 0) + (ttl ?: 0)

    /**
     * 判断时长是否充足（是否允许开始游戏）
     * @param min 需要的时长（分钟）
     * @return 0 表示充足；-2 表示有剩余时长但不足；-1 表示没有剩余时长
     */
    fun durationCheck(min: Int): Int {
        val reserve = (min * 60).toLong()
        // 先检查时长卡
        if ((ttl ?: 0) > reserve) return 0
        // 再检查付费和免费时长
        val total = (leftTime ?: 0) + (leftExpTime ?: 0)
        // The comparison is strict: with min 30 the reserve is 1800, so a total of exactly 1800
        // falls through to -2.
        if (total > reserve) return 0
        return if (total > 0) -2 else -1
    }
}
