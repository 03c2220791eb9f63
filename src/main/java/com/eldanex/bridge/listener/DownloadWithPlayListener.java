package com.eldanex.bridge.listener;

/** Progress of WLCGGame#setDownloadWithPlay. */
public interface DownloadWithPlayListener {
}
