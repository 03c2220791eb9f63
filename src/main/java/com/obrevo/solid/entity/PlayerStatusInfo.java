package com.obrevo.solid.entity;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class PlayerStatusInfo {
    /**
     * player-id
     * <p>
     * 玩家ID
     */
    @SerializedName("player-id")
    public String playerId;

    /**
     * account-id
     * <p>
     * 用户唯一标识
     */
    @SerializedName("account-id")
    public String accountId;

    /**
     * player-role
     * <p>
     * 玩家角色
     */
    @SerializedName("player-role")
    public int playerRole;

    /**
     * capability
     * <p>
     * 功能属性
     */
    public Capability capability;

    /**
     * Flag sense differs: audio and video use 1 for supported, while joystick, touch and
     * keyboardMouse use 0.
     */
    public class Capability {
        /**
         * audio
         * <p>
         * 是否支持声音设置，0 缺省不支持；1 支持
         */
        public int audio;

        /**
         * video
         * <p>
         * 是否支持分辨率设置，0 缺省不支持；1 支持
         */
        public int video;

        /**
         * joystick
         * <p>
         * 是否支持手柄，0 缺省支持；1 不支持
         */
        public int joystick;

        /**
         * touch
         * <p>
         * 是否支持触屏，0 缺省支持；1 不支持
         */
        public int touch;

        /**
         * keyboardMouse
         * 是否支持外接键鼠设备，0 缺省支持；1 不支持
         */
        public int keyboardMouse;

        /**
         * joystick-index
         * <p>
         * 手柄位置
         */
        @SerializedName("joystick-index")
        public List<JoystickType> joystickIndex;
    }

    /**
     * serverIndex is an Integer, so it stays null when the key is absent, unlike the int fields
     * that default to 0.
     */
    public class JoystickType {

        /**
         * index
         * <p>
         * 手柄编号，取值0-9，多手柄连接时在客户端ui上显示
         */
        public int index;

        /**
         * type
         * <p>
         * 手柄类型, 0：缺省，不支持; 1：QX0手柄
         */
        public int type;

        /**
         * server-index
         * <p>
         * 对应于服务端需要发送手柄数据时forpad的值
         */
        @SerializedName("server-index")
        public Integer serverIndex;
    }
}
