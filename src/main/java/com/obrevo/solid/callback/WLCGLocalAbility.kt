package com.obrevo.solid.callback

/**
 * 端侧能力接口
 */
interface WLCGLocalAbility {
    /**
     * 负责处理云游端发来的远端系统权限调整
     */
    fun onRemoteRequestSystemAction(action: Int, extraData: String)

    /**
     * 负责处理远端要求端侧打开的某个链接的逻辑
     */
    fun onRemoteOpenUrl(url: String)

    /**
     * 请求打开(关闭)端侧输入框
     */
    fun onRemoteRequestInputText(reuqest: Boolean, extraData: String)

    /**
     * 请求开启(关闭)端侧定位功能
     */
    fun onRemoteRequestLocation(reuqest: Boolean, extraData: String)

    /**
     * 请求端侧对某个方向马达进行振动
     *
     * @param index           0:自动选择马达 1:左马达 2:右马达 3:双马达
     * @param leftMotorSpeed  左马达力度 强度 0-100
     * @param rightMotorSpeed 右马达力度 强度 0-100
     */
    fun onRemoteRequestVibration(
        index: Int,
        leftMotorSpeed: Int,
        rightMotorSpeed: Int
    )

    /**
     *  本地分辨率变化
     */
    fun onLocalResolutionChange(width:Int,height:Int)


    /**
     * 远端给端侧检测端侧相关权限类型
     *
     */
    @Retention(
        AnnotationRetention.BINARY
    )
    /**
     * Declares no members and BINARY retention keeps it out of runtime reflection, so it
     * constrains no values when the app runs.
     */
    annotation class SystemAction


}
