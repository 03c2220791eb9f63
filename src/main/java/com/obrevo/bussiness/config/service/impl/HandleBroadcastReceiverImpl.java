/*
 * Registers one AudioRingerModeReceiver on a Context and forwards each ringer-mode change to a
 * BroadcastCallback. The event is tagged BroadcastCallbackEnum.AudioRingerMode and carries the
 * mode as a decimal string. The isRegistered flag pairs the two calls. A second register is
 * ignored until unRegister runs, and unRegister does nothing unless register succeeded. Android
 * tracks a runtime receiver per registering Context, so unRegister should get the same Context as
 * register.
 */
package com.obrevo.bussiness.config.service.impl;

import android.content.Context;
import android.content.IntentFilter;
import android.media.AudioManager;
import android.os.Build;

import com.obrevo.bussiness.config.broadcast.AudioRingerModeReceiver;
import com.obrevo.bussiness.config.listener.BroadcastCallback;
import com.obrevo.bussiness.config.service.HandleBroadcastReceiverProtocol;
import com.obrevo.utils.WLCGTAGUtils;
import com.obrevo.utils.log.WLLog;
import com.eldanex.bridge.entity.BroadcastCallbackEnum;

public class HandleBroadcastReceiverImpl implements HandleBroadcastReceiverProtocol {
    private static final String TAG = WLCGTAGUtils.INSTANCE.buildLogTAG("HandleBroadcastReceiverImpl");

    /**
     * True from a successful register until the next unRegister. It blocks a second registration,
     * which would deliver each broadcast twice.
     */
    private boolean isRegistered;
    private AudioRingerModeReceiver mAudioRingerModeReceiver;

    public HandleBroadcastReceiverImpl() {
        isRegistered = false;
    }

    @Override
    public void register(Context context, BroadcastCallback broadcastCallback) {
        WLLog.d(TAG, "register");
        // A null context leaves isRegistered false, so a later call with a real context can still
        // register.
        if (isRegistered || context == null) {
            return;
        }
        mAudioRingerModeReceiver = new AudioRingerModeReceiver(new AudioRingerModeReceiver.RingerModeCallback() {
            @Override
            public void onRingerModeUpdate(int mode) {
                if (broadcastCallback != null) {
                    // For example, vibrate mode 1 is sent as the string "1".
                    broadcastCallback.callback(BroadcastCallbackEnum.AudioRingerMode, String.valueOf(mode));
                }
            }
        });
        IntentFilter intentFilter = new IntentFilter(AudioManager.RINGER_MODE_CHANGED_ACTION);
        // From Android 13 (API 33), a receiver registered at runtime takes an explicit export
        // flag. Earlier versions only have the two-argument overload.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            context.registerReceiver(mAudioRingerModeReceiver, intentFilter, Context.RECEIVER_EXPORTED);
        } else {
            context.registerReceiver(mAudioRingerModeReceiver, intentFilter);
        }

        isRegistered = true;
    }

    @Override
    public void unRegister(Context context) {
        WLLog.d(TAG, "unRegister");
        if (context == null || !isRegistered) {
            return;
        }
        if (mAudioRingerModeReceiver != null) {
            context.unregisterReceiver(mAudioRingerModeReceiver);
            // Dropping the reference means the next register builds a fresh receiver bound to its
            // own callback.
            mAudioRingerModeReceiver = null;
        }
        isRegistered = false;
    }
}
