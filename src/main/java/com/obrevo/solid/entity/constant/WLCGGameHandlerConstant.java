/*
 * Defines integer message codes that tell game-session events apart, such as render view reloads,
 * decoder failures, messages read from the game, and cursor or vibration updates. As interface
 * fields they are compile-time constants, so a receiver can switch on them with one case per code,
 * and no two codes share a value.
 */
package com.obrevo.solid.entity.constant;

/**
 * The codes are not ordered by value: 10000 comes first, then 100 and 101, then 17 up to 60. A new
 * code must therefore be checked against every existing value rather than taking the next number.
 */
public interface WLCGGameHandlerConstant {
    /**
     * CG 额外信息
     */
    int CG_EXTRA_INFO = 10000;
    /**
     * 发送开始游戏信息
     */
    int SEND_TO_START_GAME_INFO = 100;
    /**
     * 发送开始游戏错误信息
     */
    int SEND_TO_START_GAME_ERROR = 101;
    /**
     * 重新加载RenderView
     */
    int RELOAD_RENDER_VIEW = 17;

    /**
     * 添加 RenderView
     */
    int ADD_RENDER_VIEW = 18;

    /**
     * 开始游戏画面
     */
    int START_GAME_SCREEN = 19;

    /**
     * 显示配置界面
     */
    int SHOW_CONFIG_VIEW = 23;

    /**
     * 游戏实时反馈数据
     */
    int GAME_STATISTICS_DATA = 24;

    /**
     * 创建视频解码失败
     */
    int CREATE_VIDEO_DECODER_ERROR = 26;

    /**
     * 从CG中读取消息
     */
    int MSG_FROM_GAME = 27;
    /**
     * 从CG中读取通道&消息
     */
    int MSG_FROM_GAME_WITH_KEY = 28;

    /**
     * 从CG中获取透传数据通道&消息
     */
    int MSG_FROM_PRIVATE_PIPE_DATA = 29;

    /**
     * 游戏内震动信息
     */
    int GAME_VIBRATION = 30;

    /**
     * 游戏鼠标鼠标样式变化消息
     */
    int RECEIVE_GAME_MOUSE_CURSOR = 35;

    /**
     * 游戏鼠标鼠标位置变化消息
     */
    int RECEIVE_GAME_MOUSE_CURSOR_POS = 36;

    /**
     * 是否自动切换手柄与鼠标模式
     */
    int AUTO_SWITCH_GAMEPAD_MOUSE = 44;

    /**
     * 视频解码器需要切换
     */
    int VIDEO_DECODER_NEED_CAHNGE = 60;
}
