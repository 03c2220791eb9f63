/*
 * A single shared instance, reached through getInstance, that holds SDK debug switches;
 * delTempFile starts true and this class only reads it.
 */
package com.eldanex.gamesdk.utils;

/**
 * SDK debug switches.
 */
public final class WLCGSdkSingleTest {
    private static final WLCGSdkSingleTest INSTANCE = new WLCGSdkSingleTest();

    /**
     * 补丁合成后删除临时文件；调试时关掉可保留它们
     */
    private boolean delTempFile = true;

    public static WLCGSdkSingleTest getInstance() {
        return INSTANCE;
    }

    public boolean isDelTempFile() {
        return delTempFile;
    }
}
