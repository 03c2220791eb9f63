/*
 * A mutable description of a plugin file to install: version code, path, remote flag, size and
 * MD5, set and read through accessors.
 */
package com.eldanex.gamesdk.entity;

/**
 * A new plugin file to install.
 */
public class WLPluginUpdate {
    private int versionCode;
    private String pluginPath;
    private boolean remoteData;
    /**
     * An int, so sizes above Integer.MAX_VALUE bytes cannot be held.
     */
    private int pluginFileSize;
    private String pluginMD5;

    public int getVersionCode() {
        return versionCode;
    }

    public void setVersionCode(int versionCode) {
        this.versionCode = versionCode;
    }

    public String getPluginPath() {
        return pluginPath;
    }

    public void setPluginPath(String pluginPath) {
        this.pluginPath = pluginPath;
    }

    public void setRemoteData(boolean remoteData) {
        this.remoteData = remoteData;
    }

    public int getPluginFileSize() {
        return pluginFileSize;
    }

    public void setPluginFileSize(int pluginFileSize) {
        this.pluginFileSize = pluginFileSize;
    }

    public String getPluginMD5() {
        return pluginMD5;
    }

    public void setPluginMD5(String pluginMD5) {
        this.pluginMD5 = pluginMD5;
    }
}
