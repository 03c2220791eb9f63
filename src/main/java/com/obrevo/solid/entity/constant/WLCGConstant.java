/*
 * Groups the integer and string codes for input events, capability requests, player state changes
 * and stream notifications as interface fields, so each is implicitly public, static and final and
 * can be used as a switch case label. Nested interfaces give each group its own namespace, so
 * equal values in different groups do not clash, such as AUDIO being 1 in both
 * UltraConnectCapability and FrameType. Most top-level input codes are written in hex near 0x2000.
 */
package com.obrevo.solid.entity.constant;

public interface WLCGConstant {

    int IGNORE_DEVICE_TOUCH_EVENT = 0x0400;

    int IGNORE_DEVICE_KEY_EVENT = 0x0402;

    int IGNORE_DEVICE_MOTION_EVENT = 0x0404;

    int TOUCH_POINT_DOWN = 0x0000;
    int TOUCH_POINT_UP = 0x0001;
    int TOUCH_HOVER = 0x0007;

    int MOUSE_MOVE = 0x2001;

    /**
     * This is a hex literal: 0x1999 is 6553 while 0x2000 is 8192, so the two side-button codes are
     * not adjacent even though their digits look consecutive.
     */
    int MOUSE_X_1 = 0x1999; //鼠标侧键1-后退

    int MOUSE_X_2 = 0x2000; //鼠标侧键2-前进

    int MOUSE_L_BUTTON = 0x2002;

    int MOUSE_R_BUTTON = 0x2003;

    int MOUSE_M_BUTTON = 0x2004;

    int MOUSE_M_WHEEL_UP = 0x2005; //鼠标滚轴向上

    int MOUSE_M_WHEEL_DOWN = 0x2006; //鼠标滚轴向下

    int AXIS_LXLY = 0x2007;

    int AXIS_RXRY = 0x2008;

    int AXIS_LT = 0x2009;

    /**
     * 0x2010 is 8208 and AXIS_LT's 0x2009 is 8201, so the hex values 0x200A to 0x200F are skipped
     * and no constant here uses them.
     */
    int AXIS_RT = 0x2010;

    int AXIS_HAT = 0x2011;

    int CUSTOM_KEY_DOWN = 0x2012;

    int CUSTOM_KEY_UP = 0x2013;

    int CUSTOM_KEY_MOVE = 0x2015;

    int CUSTOM_VK_TOGGLED = 0x2016;

    int CUSTOM_VK_UNTOGGLED = 0x2017;


    /**
     * Values 1 to 5 are sequential, not bits: KEYBOARD_MOUSE's 0x03 equals AUDIO | VIDEO, so
     * capabilities must be compared by equality rather than masked.
     */
    interface UltraConnectCapability {
        int AUDIO = 0x01;

        int VIDEO = 0x02;

        int KEYBOARD_MOUSE = 0x03;

        int TOUCH = 0x04;

        int JOYSTICK = 0x05;
    }

    /**
     * Codes 5 to 12 come in request/set pairs, first for the capability and its switch, then for
     * the joystick id and its switch.
     */
    interface PlayerStateChangedType {

        //新增player
        int PLAYER_ADDED = 0;
        //删除player
        int PLAYER_EXITED = 1;
        //广播
        int BROADCAST = 2;
        //新增连接手柄
        int JOYSTICK_CONNECT = 3;
        //删除连接手柄
        int JOYSTICK_DISCONNECT = 4;

        //请求获取某个设备的能力值
        int REQUEST_CAPABILITY = 5;
        //设置某个设备的能力值
        int SET_CAPABILITY = 6;
        //请求关闭某个设备的能力值
        int REQUEST_SWITCH_CAPABILITY = 7;
        //设置某个设备能力值的开关
        int SET_SWITCH_CAPABILITY = 8;

        //请求获取某个设备的手柄id
        int REQUEST_JOYSTICK = 9;
        //设置某个设备的手柄id
        int SET_JOYSTICK = 10;
        //当游戏能获取所哟到手柄时，请求关闭某个设备的手柄id
        int REQUEST_SWITCH_JOYSTICK = 11;
        //设置某个设备手柄id的开关
        int SET_SWITCH_JOYSTICK = 12;
    }

    /**
     * 超算能力请求类型
     */
    interface UltraConnectRequestType {
        //超算能力
        int CAPABILITY = 1;
        //超算能力开关
        int SWITCH_CAPABILITY = 2;
        //控制设备绑定手柄
        int JOYSTICK = 3;
        //控制设备绑定手柄开关
        int SWITCH_JOYSTICK = 4;
    }


    /**
     * 横竖屏方向
     */
    interface OrientationType {
        /**
         * These are strings, so they must be compared with equals, not ==.
         */
        String PORTRAIT = "portrait";//竖屏
        String LANDSCAPE = "landscape";//横屏
    }

    /**
     * 帧的类型
     */
    interface FrameType {
        int AUDIO = 1;//音频帧
        int VIDEO = 2;//视频帧
    }


    /**
     * 连接状态类型
     */
    interface ConnectStateType {
        /**
         * Each value is a distinct power of two (1, 2, 4, 8), so states can be tested with a
         * bitwise AND or combined into one mask.
         */
        int PRE_CONNECT = 0x01; //正在预连接
        int START_CONNECT = 0x02; //开始连接
        int CONNECT_SUCCESS = 0x04; //连接成功
        int CONNECT_FAIL = 0x08; //连接失败
    }

    /**
     * 游戏重启相关状态
     */
    interface GameRestartType {
        /**
         * START, SUCCESS and FAIL are single bits 1, 2 and 4, so they can be masked the same way.
         */
        int START = 0x01; //正在重启游戏
        int SUCCESS = 0x02; //重启游戏成功
        int FAIL = 0x04; //重启游戏失败
    }

    /**
     * 码率变化事件分辨率类型
     */
    interface ResolutionType {
        int SERVER = 0x01; //服务端分辨率
        int DECODE = 0x02; //解码分辨率
    }

    /**
     * 系统事件类型
     */
    interface SystemAction {
        int DIAL = 0x01; //拨号
        int SEND_SMS = 0x02; //发短信
        int SEND_EMAIL = 0x04; //发送邮件
    }

    /**
     * 流中额外数据类型
     */
    interface StreamExtraDataType {
        /**
         * Only the first four values are single bits: 0x09 equals 0x08 | 0x01 and 0x0d equals 0x0c
         * | 0x01, so these types must be matched by equality, not masked.
         */
        int GAME_RUNNING_STATE = 0x01; //游戏运行状态变化
        int GAME_PREOPEN_STATE = 0x02; //游戏预开状态变化
        int SUPPORT_OPERATOR = 0x04;
        int GAME_CURSOR_DATA = 0x08; //鼠标光标样式变化
        int GAME_CURSOR_POSITION = 0x09; //鼠标光标位置变化
        int NO_INPUT_NOTIFY = 0x0c;  //游戏无输入操作
        int GAME_CONFIG_VIRTUAL_CONTROL = 0x0d;  //游戏内布局变化
        int OTHER_STREAM_DATA = 1000;           //其他流中数据

        //SDK 调试
        int SDK_TEST = 100000;
    }
}
