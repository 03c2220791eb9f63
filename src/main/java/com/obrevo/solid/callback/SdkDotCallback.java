package com.obrevo.solid.callback;

/** Receives the SDK's report points (IWeChatFactor#initWithContext). */
public interface SdkDotCallback {
}
