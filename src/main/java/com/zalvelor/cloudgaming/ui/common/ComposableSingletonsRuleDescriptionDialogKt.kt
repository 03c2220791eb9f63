package com.zalvelor.cloudgaming.ui.common

import androidx.compose.runtime.Composable

/**
 * Singleton lambdas to be used as composable function arguments or other types of function
 * parameters in order to cache the function instance and avoid unnecessary recompositions due to
 * changes in the function signature.
 * `NonRestartableComposable` functions cannot use this cache because they do not have a
 * restart scope. If you use one of those functions and want to use a similar cache, create your
 * own singleton class and apply the same technique as this.
 */
internal object ComposableSingletonsRuleDescriptionDialogKt {
    /**
     * trimIndent removes the shared leading indentation and the blank first and last lines, so
     * each rule starts at column zero. From zero, the 600-minute cap is reached after 40 daily
     * 15-minute claims (600 / 15).
     */
    internal val `lambda$_1090980912`: @Composable () -> Unit = {
        com.zalvelor.cloudgaming.ui.common.RuleDescriptionDialog(
            onDismiss = androidx.compose.runtime.remember {
                {
                }
            },
            ruleTitle = "《云·生死狙击2》计费规则",
            content = """
                探员您好，在《云·生死狙击2》内启动游戏时即开始计算游戏时长，根据游戏时长进行计费。计费细则如下：
                
                1. 新玩家首次登录时，可获赠2小时的免费时长；每日登录《云·生死狙击2》后，还可领取15分钟的免费时长（每日凌晨0:00刷新）。免费时长累积上限为600分钟，达到600分钟上限后则无法继续累积。
                
                2. 使用客户端登录游戏，即可获赠1小时免费体验时长（需在首次登录云游戏后31日内进行登录方可获得奖励）
                
                3. 完成任务栏中的活跃任务，即可获取相应的免费时长，每个活跃任务仅可完成一次（需在首次登录云游戏后3个月内完成活跃任务方可获得奖励）
                
                4. 开通酣战卡，在酣战卡生效期间无需免费时长即可畅玩游戏。（首次购买获赠永久史诗武器奖励，超值限时传说道具奖励）
                
                5. 购买付费时长：欢享礼包-10元/10小时。（首次购买获赠永久史诗武器奖励）
                
                6. 单独购买付费时长，计费标准为1.8元/小时
                
                7. 若账户内有剩余免费时长，付费时长，以及生效中的畅玩卡，将按照【酣战卡】-【免费时长】-【付费时长】的顺序进行扣费。
                
            """.trimIndent())
    }
}
