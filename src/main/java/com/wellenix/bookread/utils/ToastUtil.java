package com.wellenix.bookread.utils;

import android.widget.Toast;

import com.wellenix.bookread.AppContext;

/**
 * Short toasts from anywhere, on the application context.
 */
public class ToastUtil {

    public static void showToast(String message) {
        Toast.makeText(AppContext.appContext, message, Toast.LENGTH_SHORT).show();
    }
}
