/*
 * Turns system ringer-mode change broadcasts into a call on the callback given at construction.
 * Each call carries the current AudioManager ringer mode. If the callback is null, the receiver
 * does nothing.
 */
package com.obrevo.bussiness.config.broadcast;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;

import com.obrevo.utils.WLCGTAGUtils;

/**
 * 响铃/静音模式变化监听
 */
public class AudioRingerModeReceiver extends BroadcastReceiver {

    private static final String TAG = WLCGTAGUtils.INSTANCE.buildLogTAG("AudioRingerModeReceiver");

    private RingerModeCallback mRingerModeCallback;

    public AudioRingerModeReceiver(RingerModeCallback callback) {
        mRingerModeCallback = callback;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // A null intent and any other action are ignored. The mode is read from AudioManager, not
        // from the intent extras.
        if (intent != null && AudioManager.RINGER_MODE_CHANGED_ACTION.equals(intent.getAction())) {
            AudioManager audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
            // 1 震动 2正常
            if (mRingerModeCallback != null && audioManager != null) {
                mRingerModeCallback.onRingerModeUpdate(audioManager.getRingerMode());
            }
        }
    }

    /**
     * Receives the raw AudioManager constant, so silent (0) arrives as well as vibrate and normal.
     */
    public interface RingerModeCallback {
        void onRingerModeUpdate(int mode);
    }
}
