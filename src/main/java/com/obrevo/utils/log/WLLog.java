/*
 * Thin wrapper over android.util.Log, with one method per level from verbose to error.
 */
package com.obrevo.utils.log;

import android.util.Log;

/**
 * SDK log: hands each line to android.util.Log under the given tag.
 */
public final class WLLog {
    private WLLog() {
    }

    public static void v(String tag, String msg) {
        // String.valueOf turns a null message into the text "null" before it reaches Log.
        Log.v(tag, String.valueOf(msg));
    }

    public static void d(String tag, String msg) {
        Log.d(tag, String.valueOf(msg));
    }

    public static void i(String tag, String msg) {
        Log.i(tag, String.valueOf(msg));
    }

    public static void w(String tag, String msg) {
        Log.w(tag, String.valueOf(msg));
    }

    public static void e(String tag, String msg) {
        Log.e(tag, String.valueOf(msg));
    }
}
