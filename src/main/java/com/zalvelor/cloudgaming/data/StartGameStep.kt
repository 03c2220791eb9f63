/*
 * Steps of the queue and start flow, each paired with a tips string.
 */
package com.zalvelor.cloudgaming.data

enum class StartGameStep(val tips: String) {
    Default("准备排队中"),
    GettingNode("正在获取最优网络节点"),
    GettingDKMsg("正在获取调度串"),
    Queueing("正在排队"),
    ERROR("排队流程异常")
}
