/*
 * These are the keys for genericMethod. Each constant names one switch, and its value travels as
 * the String param of that call, so one method covers many settings.
 */
package com.eldanex.bridge.entity;

public enum GenericMethodEnum{
    /*
     * Settings passed to WLCGGame#genericMethod.
     * */
    initSR,
    openEnhance,
    setGPSData,
    setCloudImeHeightRatio,
    sendActionId2CloudIme,
    closeCloudIme,
    sdkListenIme,
    gameScreenAdaptation,
    ignoreDeviceInput,
    reportSdkInfo,
    setStreamStrategy,
    executeCmd,
    defineVibrationStrength,
    handleMuteButton,
    updateAudioRingMode,
    cloudLogin,
    showOrHideControlUI;
}
