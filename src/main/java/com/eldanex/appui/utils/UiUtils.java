/*
 * Static helpers for Android UI code: converting between dp, sp and pixels with the context's
 * display metrics, reading a text stream into one string, vibrating in a way that works across API
 * levels, finding the display and its full size, and entering immersive full-screen mode. The
 * methods share no state, and each reads what it needs from the object passed in.
 */
package com.eldanex.appui.utils;

import android.content.Context;
import android.graphics.Point;
import android.os.Build;
import android.os.VibrationEffect;
import android.os.Vibrator;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Display;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;

public class UiUtils {

    public static String getString(Context context, int resId) {
        return context.getString(resId);
    }

    /**
     * Adding 0.5 before the int cast rounds to the nearest pixel: at density 2.75, 10 dp gives
     * 27.5 + 0.5 = 28 px.
     */
    public static int dp2px(Context context, int dp) {
        return (int) (context.getResources().getDisplayMetrics().density * dp + 0.5f);
    }

    /**
     * This truncates rather than rounds, so 28 px at density 2.75 is 10.18 and comes back as 10.
     */
    public static int px2dp(Context context, int px) {
        return (int) (px / context.getResources().getDisplayMetrics().density);
    }

    public static float sp2px(Context context, int sp) {
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, sp, context.getResources().getDisplayMetrics());
    }

    /**
     * Line terminators are dropped, so "a\nb" comes back as "ab". The stream is decoded with the
     * platform default charset. The reader, and the stream under it, is closed even when reading
     * fails, and any error from closing is swallowed.
     */
    public static String readStringFromIs(InputStream inputStream) throws IOException {
        BufferedReader reader = new BufferedReader(new InputStreamReader(inputStream));
        StringBuffer buffer = new StringBuffer();
        String temp;
        try {
            while ((temp=reader.readLine())!=null){
                buffer.append(temp);
            }
        } finally {
            try {
                reader.close();
            }catch (IOException e){}
        }
        return buffer.toString();
    }

    public static void doVibrate(Vibrator vibrator) {
        doVibrate(vibrator, 20L);
    }

    /**
     * A null vibrator is ignored. Below API 26 the plain duration call is used. From API 26 a
     * one-shot effect is used, where amplitude -1 means the platform default.
     */
    public static void doVibrate(Vibrator vibrator, long milliseconds) {
        if (vibrator != null) {
            if (Build.VERSION.SDK_INT < 26) {
                vibrator.vibrate(milliseconds);
            } else {
                vibrator.vibrate(VibrationEffect.createOneShot(milliseconds, -1));
            }
        }
    }

    public static Display getDisplay(Context context){
        WindowManager manager = ((WindowManager)context.getApplicationContext().getSystemService(Context.WINDOW_SERVICE));

        // From API 30 the context's own display is preferred, and the window manager's default
        // display is used when the context has none.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            Display display = context.getDisplay();
            if(display == null){
                return manager.getDefaultDisplay();
            }
            return  display;
        }else {
            return manager.getDefaultDisplay();
        }
    }

    public static Point getScreenDefaultSize(Context context){
        Display display = getDisplay(context);
        Point outPoint = new Point();
        // getRealSize includes the system bar areas, so the point holds the full screen size in
        // pixels.
        display.getRealSize(outPoint);
        return outPoint;
    }

    public static void hideBottomUIMenu(Window window) {
        window.addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        int option = View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY|
                View.SYSTEM_UI_FLAG_FULLSCREEN;
        // TV boxes keep their navigation bar
        if (!isAndroidBox()) {
            option |= View.SYSTEM_UI_FLAG_HIDE_NAVIGATION;
        }
        window.getDecorView().setSystemUiVisibility(option);
    }

    private static boolean isAndroidBox() {
        String model = Build.MODEL.toLowerCase();
        if (TextUtils.isEmpty(model)) {
            return false;
        }
        // This is a lowercase substring match on the model, and any other model, including an
        // empty one, counts as not a box.
        if (model.contains("cm201") || model.contains("hg680")) {
            return true;
        }
        return false;
    }

}
