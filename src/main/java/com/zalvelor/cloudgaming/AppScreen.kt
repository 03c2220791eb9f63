package com.zalvelor.cloudgaming

/**
 * Screens the app can show; each entry's note names its page.
 */
enum class AppScreen {
    UserAgreement,  // 用户协议
    Home,           // 游戏首页
    Duration,       // 剩余时长
    About,          // 关于我们
    Queue,          // 排队中页面
    PhoneLogin,     // 手机登录
    GetCloudInfo,   // 取流中
    RealNameVerification,   // 实名认证
    AntiAddictionReminder,  // 防沉迷提醒
    AccountLogin,   // 帐号登录
    VersionCheck,   // 版本检测
    DownloadAppDialog,  //  引导下载安卓端APP弹窗
    BeforeLogin,    // 登录前先加载页面
}
