/*
 * Converts density-independent sizes to pixels and records the default display's size in pixels.
 * Both values are read from the application context once, when the class is first loaded, and
 * updateScreenSize can be called again later to refresh the shared screenSize point.
 */
package com.wellenix.bookread.filechooser;

import android.content.Context;
import android.graphics.Point;
import android.os.Build;
import android.util.Log;
import android.view.Display;
import android.view.WindowManager;

import com.wellenix.bookread.AppContext;

public class AndroidUtilities {

    public static float density = 1;
    public static Point screenSize = new Point();

    static {
        density = AppContext.appContext.getResources().getDisplayMetrics().density;
        updateScreenSize();
    }

    public static int dp(float value) {
        // The result is rounded up, so any positive fraction gives at least one pixel: with
        // density 1.5, dp(10) gives ceil(15.0) = 15 and dp(3) gives ceil(4.5) = 5.
        return (int) Math.ceil(density * value);
    }

    public static float dpExact(float value) {
        return density * value;
    }

    public static void updateScreenSize() {
        try {
            WindowManager manager = (WindowManager) AppContext.appContext.getSystemService(Context
                    .WINDOW_SERVICE);
            if (manager != null) {
                Display display = manager.getDefaultDisplay();
                if (display != null) {
                    if (Build.VERSION.SDK_INT < 13) {
                        screenSize.set(display.getWidth(), display.getHeight());
                    } else {
                        display.getSize(screenSize);
                    }
                    Log.e("tmessages", "display size = " + screenSize.x + " " + screenSize.y);
                }
            }
        } catch (Exception e) {
            Log.e("tmessages", e.toString());
        }
    }
}
