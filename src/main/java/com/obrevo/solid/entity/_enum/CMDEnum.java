/*
 * Enumerates commands as pairs of strings, callCmd and resultCmd, either of which may be empty, as
 * with AV_THRESHOLD having only callCmd and PIPE_STATE only resultCmd. The strings keep the exact
 * spelling and case shown, mixing styles such as av_threshold, ClipBoard and authV2, and are read
 * through the two public final fields rather than the constant names.
 */
package com.obrevo.solid.entity._enum;

public enum CMDEnum {

    /**
     * 声音阈值
     */

    @Deprecated
    AV_THRESHOLD("av_threshold", ""),

    /**
     * 声音输入打开
     */

    AUDIO_INPUT_OPEN("audio_input_open", ""),

    /**
     * 声音输入关闭
     */

    AUDIO_INPUT_CLOSE("audio_input_close", ""),


    /**
     * 云游戏 端上剪切版同步
     */
    CLIPBOARD("ClipBoard", ""),


    SET_FPS("SetFps", ""),
    SET_CURSOR_MODE("SetCursorMode", ""),
    /**
     * 游戏状态同步到会话：GS主动上传的状态
     */
    STATE_SYNC("StateSync", ""),


    /**
     * 设置码率
     */

    SET_VIDEO_BITRATE_GEAR("SetVideoBitrateGear", ""),

    /**
     * 会话服务更新码率
     */
    RESET_VIDEO_BITRATE("resetVideoBitrate", ""),

    /**
     * 稳定上下限
     */

    AUTO_BITRATE_ADJUST("autoBitrateAdjust", ""),


    /**
     * cloudgame 登录token校验的指令
     */
    @Deprecated
    AUTH("Auth", ""),

    /**
     * AUTH_EX and AUTH are deprecated while AUTH_V2 carries its own string, authV2, so the three
     * hold distinct command text.
     */
    @Deprecated
    AUTH_EX("AuthEx", ""),

    AUTH_V2("authV2", ""),

    INIT_CLIENT("initClient", ""),


    STOP_GAME("stopGame", ""),
    RELEASE("release", ""),
    AUDIO_SIMPLE_RATE("audioSimpleRate", ""),

    CHANNEL_ENCRYPT("ChannelEncrypt", ""),
    AUDIO_BUFFER_LEN("audio_buffer_len",""),


    /**
     * the rebootGame command
     */
    RESTART_GAME("RestartGame", "RestartGame"),


    /**
     * 会话服务、GS查询当前进行音视频状态
     */
    CONSULT_AUDIO_VIDEO_STATE("ConsultState", "ServerState"),

    /**
     * trans use protobuf mode
     */
    TRANS_USE_PROTOBUF("intercept_app", "intercept_app"),


    JANK_AND_BIG_JANK("", "JankAndBigJank"),


    JANK_AND_BIG_JANK_EX("", "JankAndBigJankEx"),

    /**
     * 服务状态汇报
     */
    UDP_RATE_STATISTICS("", "UDPRateStatistics"),

    /**
     * SetVideoEncoderMode
     */
    SET_VIDEO_ENCODER_MODE("SetVideoEncoderMode", ""),

    /**
     * rePlayGame
     */
    @Deprecated
    X86_GAME_RESTART("", "GameRestart"),

    /**
     * The V2 constants keep strings distinct from their deprecated predecessors: GameRestartV2
     * versus GameRestart, and likewise for GameExit and Offline.
     */
    X86_GAME_RESTART_V2("", "GameRestartV2"),

    GameState("", "GameState"),

    /**
     * stopGame
     */
    @Deprecated
    GAME_EXIT("", "GameExit"),

    GAME_EXIT_V2("", "GameExitV2"),

    /**
     * disconnect
     */
    @Deprecated
    OFFLINE("", "Offline"),

    OFFLINE_V2("", "OfflineV2"),

    MICRO_TERMINAL("Microterminal", ""),

    /**
     * 适应会议模式，设置游戏分辨率
     */
    SetGameResolution("SetGameResolution", ""),

    /**
     * Here the two strings differ entirely, SetCameraParameters and CAMERA_STATUS, so neither can
     * be derived from the constant name.
     */
    CAMERA_CMD("SetCameraParameters", "CAMERA_STATUS"),

    DeviceStatus("DeviceData", "DeviceStatus"),

    /**
     * 设置 DPI
     */
    SetDPI("SetDPI",""),

    LocalIm("LocalIm",""),

    GSServerVersion("", "GSServerVersion"),
    ReSize("ResizeTexture", "ResizeTexture"),
    SuperResolutionInfo("", "SuperResolutionInfo"),
    RenderInfo("", "RenderInfo"),
    DecodecInfo("", "DecodecInfo"),

    ResolutionChanged("", "ResolutionChanged"),
    SuperResolutionStatus("", "SuperResolutionStatus"),

    initOpenGlError("", "initOpenGlError"),

    SuperResolutionSwitch("SuperResolutionSwitch", ""),

    InitCodecType("InitCodecType", ""),


    @Deprecated
    DropFrameStatistics("", "DropFrameStatistics"),

    /**
     * 本地开始游戏
     */
    LocalStartGame("localStartGame", ""),


    SwapGsInfo("", "swap_gs_info"),

    /**
     * 请求GSServer下一个关键帧
     */
    RequestIFrame("ReauestIFrame", ""),

    /**
     * Constant name and strings diverge: CLOUD_GAME_SCREENSHOT_PATH carries TransferFile and
     * TransferFileResult.
     */
    CLOUD_GAME_SCREENSHOT_PATH("TransferFile", "TransferFileResult"),

    TRANSFER_FILE_CANCEL("TransferFileCancel", ""),

    PIPE_STATE("", "PipeState"),

    GameInfo("", "game_info"),

    SDK_UPLOAD_FILE("DOWNLOAD_FILE", "DOWNLOAD_FILE"),

    UPLOAD_FILE_WITH_PART("UploadFile", "UploadFileResult"),

    UPLOAD_FILE_WITH_PART_CANCEL("UploadFileCancel", ""),

    /**
     * UploadFileResult is the resultCmd here and for UPLOAD_FILE_WITH_PART, and also this callCmd,
     * so the string alone does not pick out one constant.
     */
    UPLOAD_FILE_WITH_PART_QUERY("UploadFileResult", "UploadFileResult"),

    setStreamStrategy("SetAllocateMode", ""),

    MSG_FROM_PAAS("MsgFromPaasConfirm", "MsgFromPaas"),
    AUDIO_PLAY_MODE("audio_play_mode", ""),
    KILL_GAME("KillPlatformGame", ""),

    RESTART_STEAM("RestartSteam", ""),
    FULL_STEAM_SCREEN("SetSteamFullScreen", ""),
    EXEC_COMMAND("ExecCommand", ""),

    PLAYER_STATE_CHANGED("", "PlayerStateChanged"),

    /**
     * The semicolon closes the constant list; new constants go before it with both strings given,
     * empty where absent.
     */
    RTC_SDP_PASS("", "RtcSdpPass");


    public final String callCmd;
    public final String resultCmd;


    /**
     * Stores both strings as given with no check, so an empty or duplicate value is accepted.
     */
    CMDEnum(String callCmd, String resultCmd) {
        this.callCmd = callCmd;
        this.resultCmd = resultCmd;
    }
}
