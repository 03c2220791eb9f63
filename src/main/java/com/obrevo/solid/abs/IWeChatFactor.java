/*
 * Declares the operations a component exposes: setup with an app context and SdkDotCallback, start
 * by entrance name, callback registration, message sending, server and proxy info updates, and
 * game exit.
 */
package com.obrevo.solid.abs;

import android.content.Context;

import com.obrevo.solid.callback.IWechatMsgCallback;
import com.obrevo.solid.callback.SdkDotCallback;

public interface IWeChatFactor {
    void initWithContext(Context appContext, SdkDotCallback sdkDotCallback);

    void start(String entranceName);

    void setWechatCallback(IWechatMsgCallback wechatTouchCallback);

    void sendMessage(String message);

    boolean isLocalWebSocketServer();

    void setProxyAddrWechatUrl(String appId, String frontid);

    void UpdateGsInfo(String host, int port, int width, int height, String version);

    void exitGame();
}
