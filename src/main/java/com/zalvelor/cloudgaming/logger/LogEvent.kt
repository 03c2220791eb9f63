/*
 * Lists the analytics events the app reports; each pairs a Chinese title with a numeric type that
 * LogReporter sends as the request type.
 */
package com.zalvelor.cloudgaming.logger

enum class LogEvent(val type: Int, val title: String) {
    //APP加载完成
    APP_LOAD_COMPLETE(1, "APP加载完成"),

    // APP自更新检查
    APP_UPDATE_CHECK(2, "APP自更新检查"),

    // 玩家登录成功
    PLAYER_LOGIN_SUCCESS(3, "玩家登录成功"),

    /**
     * 点击开始游戏按钮
     */
    CLICK_START_GAME(4, "点击开始游戏按钮"),

    // 开始排队
    START_QUEUE(5, "开始排队"),

    // 排队成功
    QUEUE_SUCCESS(6, "排队成功"),

    // 取消排队
    CANCEL_QUEUE(7, "取消排队"),

    // 游戏启动成功
    GAME_START_SUCCESS(8, "游戏启动成功"),

    // 游戏启动失败
    GAME_START_FAIL(9, "游戏启动失败"),

    //时长不足
    TIME_NOT_ENOUGH(10, "时长不足")
}
