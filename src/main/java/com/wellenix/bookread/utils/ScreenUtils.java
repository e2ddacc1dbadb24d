/*
 * Static helpers that read system dimensions, convert dp to pixels, check the network, colour the
 * status bar, read the version code and open links in other apps. Both bar heights go through
 * getDimen, which looks a dimen up by name in the "android" package. openUrl and rateApp both go
 * through startView, which starts an ACTION_VIEW intent. The helpers share no state.
 */
package com.wellenix.bookread.utils;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.util.TypedValue;
import android.view.KeyCharacterMap;
import android.view.KeyEvent;
import android.view.ViewConfiguration;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Toast;

/**
 * Screen sizes, system bars, the network state and links that leave the app.
 */
public class ScreenUtils {

    public static int getStatusBarHeight(Context context) {
        return getDimen(context, "status_bar_height");
    }

    public static int getNavigationBarHeight(Activity activity) {
        return getDimen(activity, "navigation_bar_height");
    }

    private static int getDimen(Context context, String name) {
        Resources resources = context.getResources();
        // getIdentifier returns 0 when no such resource exists, so a missing dimen gives a height
        // of 0 instead of a lookup exception.
        int id = resources.getIdentifier(name, "dimen", "android");
        return id > 0 ? resources.getDimensionPixelSize(id) : 0;
    }

    /** A device without menu and back keys shows a navigation bar on screen. */
    public static boolean hasNavigationBar(Context context) {
        boolean hasMenuKey = ViewConfiguration.get(context).hasPermanentMenuKey();
        boolean hasBackKey = KeyCharacterMap.deviceHasKey(KeyEvent.KEYCODE_BACK);
        // A device with either key reports no bar; only a device with neither key reports one.
        return !hasMenuKey && !hasBackKey;
    }

    public static int dpToPx(Context context, float dp) {
        // The dp value is multiplied by the display density and the cast truncates, e.g. 10 dp at
        // density 2.75 gives 27.5, returned as 27.
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp,
                context.getResources().getDisplayMetrics());
    }

    public static boolean isNetworkAvailable(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // A missing manager or no active network both end in false.
        NetworkInfo info = manager == null ? null : manager.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    public static void setStatusBarColor(Activity activity, int color, boolean translucent) {
        Window window = activity.getWindow();
        // The window must draw the system bar backgrounds for setStatusBarColor to show.
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        if (translucent) {
            window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        } else {
            // Window flags persist, so the flag is cleared here in case an earlier call set it.
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }
        window.setStatusBarColor(color);
    }

    public static int getVersionCode(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            // A package that cannot be found reports version 0.
            return 0;
        }
    }

    public static void openUrl(Context context, String url) {
        startView(context, Uri.parse(url));
    }

    /** Opens the app's page in the market app. */
    public static void rateApp(Context context) {
        startView(context, Uri.parse("market://details?id=" + context.getPackageName()));
    }

    private static void startView(Context context, Uri uri) {
        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
        // NEW_TASK lets a context that is not an Activity, such as the application, start the
        // activity.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            context.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            // When no app can handle the URI, a short toast is shown instead of letting the
            // exception escape.
            Toast.makeText(context, "没有可以打开的应用", Toast.LENGTH_SHORT).show();
        }
    }
}
