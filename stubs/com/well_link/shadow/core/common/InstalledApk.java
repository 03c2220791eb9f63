/*
 * Stand-in for the plugin framework's InstalledApk (host code, not rebuilt): where an installed
 * plugin's apk, odex and native libraries lie, with the extras the loader reads.
 */
package com.well_link.shadow.core.common;

public class InstalledApk {
    public final String apkFilePath;
    public final String oDexPath;
    public final String libraryPath;
    public final byte[] parcelExtras;

    public InstalledApk(String apkFilePath, String oDexPath, String libraryPath, byte[] parcelExtras) {
        this.apkFilePath = apkFilePath;
        this.oDexPath = oDexPath;
        this.libraryPath = libraryPath;
        this.parcelExtras = parcelExtras;
    }
}
