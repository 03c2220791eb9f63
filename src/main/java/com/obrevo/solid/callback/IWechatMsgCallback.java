package com.obrevo.solid.callback;

/**
 * @Description Handle the msg from wechat server.
 */
public interface IWechatMsgCallback {
    void onShowQrCode(String payload);

    /**
     * @param index touch index
     * @param x     x coordinate
     * @param y     y coordinate
     */
    void onWechatTouch(int index, int x, int y);

    /**
     * 进入房间回调
     */
    void onWechatVirtualConnect(int index, String openId, String nick);

    /**
     * 离开房间回调
     */
    void onWechatVirtualDisConnect(int index, String openId, String nick);

    /**
     * Gamepad events carry the player index and the device id separately.
     */
    void onWechatGamePadAxisEvent(int index, int deviceId, int axisType, int axisValue);

    /**
     * Implementations must match this method name exactly as spelled.
     */
    void onWechatGamePadOnkKey(int index, int deviceId, int keyCode);

}
