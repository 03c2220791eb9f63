package com.eldanex.bridge.listener;

/** Told whether a game started (WLCGGame#startGame). */
public interface WLCGListener {
}
