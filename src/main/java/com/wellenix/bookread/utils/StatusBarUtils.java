/*
 * Changes the activity's window. setTransparent and setColor add the bar-background flag before
 * setting a colour. setDarkMode flips only the light-status-bar bit. setTransparent overwrites all
 * of the decor view's system UI flags, so call setDarkMode after it or its bit is lost.
 */
package com.wellenix.bookread.utils;

import android.annotation.TargetApi;
import android.app.Activity;
import android.graphics.Color;
import android.os.Build;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

/**
 * Status bar colour and icon mode, from API 23 on.
 */
@TargetApi(Build.VERSION_CODES.M)
public class StatusBarUtils {

    /** Draws the content under a transparent status bar. */
    public static void setTransparent(Activity activity) {
        Window window = activity.getWindow();
        // A translucent status flag would override the transparent colour set below.
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
        window.setStatusBarColor(Color.TRANSPARENT);
    }

    public static void setColor(Activity activity, int color) {
        Window window = activity.getWindow();
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.setStatusBarColor(color);
    }

    /** Dark status bar icons when dark is true, light ones otherwise. */
    public static void setDarkMode(Activity activity, boolean dark) {
        View decor = activity.getWindow().getDecorView();
        // Reading the current flags keeps every bit except the light-status-bar bit.
        int flags = decor.getSystemUiVisibility();
        if (dark) {
            flags |= View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
        } else {
            flags &= ~View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
        }
        decor.setSystemUiVisibility(flags);
    }
}
