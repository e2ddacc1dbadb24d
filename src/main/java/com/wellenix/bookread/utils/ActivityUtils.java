package com.wellenix.bookread.utils;

import android.app.Activity;

import com.wellenix.bookread.presenter.callback.TagListener;

/**
 * Keeps the activity in front and the listener that permission results are reported to.
 */
public class ActivityUtils {
    private static Activity currentActivity;
    private static TagListener tagListener;

    public static void setCurrentActivity(Activity activity) {
        currentActivity = activity;
    }

    public static void setTagListener(TagListener listener) {
        tagListener = listener;
    }
}
