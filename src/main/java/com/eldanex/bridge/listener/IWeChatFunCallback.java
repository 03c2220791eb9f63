package com.eldanex.bridge.listener;

/** Callbacks of the WeChat controller (WLCGGame#setWeChatFunCallback). */
public interface IWeChatFunCallback {
}
