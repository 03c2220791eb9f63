/*
 * A mutable record of one patch application, filled through setters: the patch path, the MD5s of
 * the old plugin, the patch and the new plugin, a message and the apply time.
 */
package com.eldanex.gamesdk.entity;

/**
 * What applying a patch used and made, for the update callback.
 */
public class WLApplyPatchInfo {
    private String patchPath;
    private String oldPluginMD5;
    private String patchMD5;
    private String newPluginMD5;
    private String message;
    private long applyTime;

    public void setPatchPath(String patchPath) {
        this.patchPath = patchPath;
    }

    public void setOldPluginMD5(String oldPluginMD5) {
        this.oldPluginMD5 = oldPluginMD5;
    }

    public void setPatchMD5(String patchMD5) {
        this.patchMD5 = patchMD5;
    }

    public void setNewPluginMD5(String newPluginMD5) {
        this.newPluginMD5 = newPluginMD5;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public void setApplyTime(long applyTime) {
        this.applyTime = applyTime;
    }
}
