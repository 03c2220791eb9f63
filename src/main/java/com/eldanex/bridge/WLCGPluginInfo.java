package com.eldanex.bridge;

/**
 * The installed plugin: its version and the base plugin it ships in assets.
 */
public class WLCGPluginInfo {
    private final String pluginVersionCode;
    private final String basePluginAssetsName;

    public WLCGPluginInfo(String pluginVersionCode, String basePluginAssetsName) {
        this.pluginVersionCode = pluginVersionCode;
        this.basePluginAssetsName = basePluginAssetsName;
    }

    /**
     * @throws NumberFormatException when the version is not a number
     */
    public int getPluginVersionCode() {
        return Integer.parseInt(pluginVersionCode);
    }

    public String getBasePluginAssetsName() {
        return basePluginAssetsName;
    }
}
