package com.wellenix.bookread.utils;

import android.app.Activity;
import android.provider.Settings;
import android.view.WindowManager;

/** Window brightness for the reader. */
public class BrightnessUtils {

    /**
     * Sets this window's brightness: 0 to 1, or a system value 0 to 255 (as getBrightness gives),
     * which is scaled down.
     */
    public static void setBrightness(Activity activity, float brightness) {
        if (brightness > 1) {
            brightness = brightness / 255f;
        }
        WindowManager.LayoutParams lp = activity.getWindow().getAttributes();
        lp.screenBrightness = Math.max(0.01f, brightness);
        activity.getWindow().setAttributes(lp);
    }

    /** The system brightness, 0 to 255. */
    public static int getBrightness(Activity activity) {
        return Settings.System.getInt(activity.getContentResolver(), Settings.System.SCREEN_BRIGHTNESS, 255);
    }
}
