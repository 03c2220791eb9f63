package com.obrevo.solid.callback;

/**
 * Lifecycle events; received text arrives through onObrevoSocketReceiver.
 */
public interface IObrevoSocketCallback {
    void onObrevoSocketConnect();

    void onObrevoSocketClose();

    void onObrevoSocketFailure();

    void onObrevoSocketReceiver(String message);
}
