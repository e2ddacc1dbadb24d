/*
 * Shows and hides the soft keyboard through the system InputMethodManager, fetched from a Context
 * on every call. The activity variants act on the currently focused view and return false when
 * nothing has focus, while the view variants act on the given view directly. The boolean results
 * pass through whatever InputMethodManager reports.
 */
package com.wellenix.bookread.utils;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

/**
 * 功能描述: 弹出键盘
 */

@TargetApi(Build.VERSION_CODES.CUPCAKE)
public class KeyboardUtils {

    /**
     * Convenience method for toggling the keyboard.
     *
     * @param context android Context
     */
    public static void toggleSoftInput(final Context context) {
        InputMethodManager inputMethodManager = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        // Shows the keyboard if it is hidden and hides it otherwise. HIDE_NOT_ALWAYS means a
        // keyboard shown with SHOW_FORCED is not hidden by this call.
        inputMethodManager.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
    }

    public static boolean showSoftInputFromActivity(final Activity activity) {
        final View currentFocus = activity.getCurrentFocus();
        if (currentFocus != null) {
            InputMethodManager imm = (InputMethodManager) currentFocus.getContext().getSystemService(
                    Context.INPUT_METHOD_SERVICE);
            // SHOW_FORCED keeps the keyboard up until it is hidden explicitly; toggleSoftInput
            // above will not close it.
            return imm.showSoftInput(currentFocus, InputMethodManager.SHOW_FORCED);
        }
        return false;
    }

    public static boolean showSoftInputFromView(final View view) {
        InputMethodManager imm = (InputMethodManager) view.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        return imm.showSoftInput(view, InputMethodManager.SHOW_FORCED);
    }

    public static boolean hideSoftInputFromActivity(final Activity activity) {
        if (activity.getCurrentFocus() != null) {
            InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
            return imm.hideSoftInputFromWindow(activity.getCurrentFocus().getWindowToken(), 0);
        }
        return false;
    }

    public static boolean isInputMethodActive(Context context) {
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        return imm.isActive();
    }

    public static boolean hideSoftInputFromView(final View view) {
        InputMethodManager imm = (InputMethodManager) view.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        // When the input method is not active there is nothing to hide, so true is returned.
        return imm.isActive() ? imm.hideSoftInputFromWindow(view.getWindowToken(), 0) : true;
    }
}
