package com.obrevo.solid.callback

import org.json.JSONException

/**
 * 音视频直播相关接口
 */
interface WLCGStreamListener {
    /**
     * BINARY retention, as on the annotations below, keeps this in class files but hides it from
     * runtime reflection.
     */
    @Retention(
        AnnotationRetention.BINARY
    )
    /**
     * Declares no members, so it restricts nothing by itself; any Int still compiles where it is
     * applied.
     */
    annotation class ResolutionType


    @Retention(
        AnnotationRetention.BINARY
    )
    /**
     * Like the others here, it is only a marker with no listed values.
     */
    annotation class StreamExtraDataType


    @Retention(
        AnnotationRetention.BINARY
    )
    /**
     * Declares no members; the restart types are not listed here.
     */
    annotation class GameRestartType


    @Retention(
        AnnotationRetention.BINARY
    )
    /**
     * Declares no members; the connection states are not listed here.
     */
    annotation class ConnectStateType


    @Retention(
        AnnotationRetention.BINARY
    )
    /**
     * Declares no members; the orientation values appear only in the onRemoteOrientationChange
     * doc.
     */
    annotation class OrientationType


    @Retention(
        AnnotationRetention.BINARY
    )
    /**
     * Declares no members; the frame types are not listed here.
     */
    annotation class FrameType

    /**
     * 获取端侧实际拉流的分辨率(或者是后面端侧解码所用的分辨率)
     */
    fun onResolution(type: Int, width: Int, height: Int)


    /**
     * 自动旋转回调
     * @param type 旋转方向  0 竖向,1 横向(左),8 横向(右),100 未知
     */
    fun onRemoteOrientationChange(type: String)

    /**
     * 连接状态
     * @param type        连接状态，
     * @param extraData   json 格式  可能包含对连接状态的额外的描述 routeTable，　SDK的版本号等等。
     */
    fun onConnectState(type: Int, extraData: String)

    /**
     * 网络质量回调
     * @param networkQuality 网络质量
     */
    fun onNetworkQuality(networkQuality: String)

    /**
     * 远端退出当前游戏时触发，例如可以再此统计游戏时长。
     * @param code       ErrorCode
     * @param errorMsg   错误信息
     */
    fun onRemoteExit(code: Int, errorMsg: String)


    /**
     * 收到远端要求端侧重启的消息，端侧无需进行特殊处理,关闭页面后重新获取dispatch网络加速重连即可。
     *
     * //云游SDK开始游戏后, 端侧收到远端重启云游时, 需要退出页面,但是无需做任何处理,
     * //保持网络加速,重新获取dispatch,获取到dispatch后调用前面创建SDK的初始化方法进行创建初始化
     *
     * @param type           重启类型，
     * @param extraData      json 格式  可能包含对连接状态的额外的描述 routeTable，　SDK的版本号等等。
     */
    fun onGameRestart(type: Int, extraData: String)


    /**
     * 接收到远端剪切板的数据
     * @param clipData  剪切板
     */
    fun onReceiveRemoteClipBoardData(clipData: String)


    /**
     * 码率，帧率等信息回调, 暂定一秒钟回调一次
     * @param data        json格式，获取到自己需要的东西
     */
    @Throws(JSONException::class)
    fun onStreamStatisticsData(data: String)


    /**
     * 异常信息回调
     * @param type 一般为空
     * @param extraData 异常的内容 type   帧超时
     *             extra  错误码
     *             routeTable json{"cn":20480,"ct":20480,"dn":20480,"dt":20480}
     *             eth0    连接的网络链接
     *             seatNo  排队信息
     *             machineId 后台机器码
     *             ------------------------------------
     *             type   解码超过5次
     *             msg    错误码
     *             machineId 后台机器码
     *             ---------------------------------------
     *             type  当前5次出错,执行重复初始化
     *             state  false 失败  Ture成功
     *             machineId  后台机器码
     *             return
     */
    fun onStreamExtraData(type:Int,extraData: String?)


    /**
     * 视频第一帧送达
     * 视频第一帧到达
     */
    fun onFirstFrame(type: Int)


    /**
     * 当超过10秒钟屏幕帧率为0  则回调当前socket状态 gamet  gameTime  getVideoData socketL
     */
    fun onDecodeFail(
        type:Int,
        errorCode: Int,
        errorMsg: String
    )


    /**
     * @param errorCode ErrorCode
     * @param errorMsg  开启解码器失败 需要重新去拿新的dispatch
     * 开始游戏失败，内部已经在最新代码中处理，端侧无需重新初始化，只需要退出页面
     */
    fun onStartGameFail(errorCode: Int, errorMsg: String)


}
