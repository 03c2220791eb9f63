package com.eldanex.gamesdk.entity;

/**
 * A local patch for the plugin: the version it makes, its file and that file's MD5.
 */
public class WLPatchPluginUpdate {
    private final int versionCode;
    private final String patchPath;
    private final String patchMD5;

    public WLPatchPluginUpdate(int versionCode, String patchPath, String patchMD5) {
        this.versionCode = versionCode;
        this.patchPath = patchPath;
        this.patchMD5 = patchMD5;
    }

    public int getVersionCode() {
        return versionCode;
    }

    public String getPatchPath() {
        return patchPath;
    }

    public String getPatchMD5() {
        return patchMD5;
    }
}
