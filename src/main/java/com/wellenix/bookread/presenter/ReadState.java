package com.wellenix.bookread.presenter;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import com.wellenix.bookread.entity.bean.BookChapter;
import com.wellenix.bookread.utils.PreferenceUtils;

import java.util.List;

/**
 * State shared by the screens while the app runs: the book and chapter being read, the chosen
 * source, pending reloads and installs, and the day/night mode.
 */
public class ReadState {
    public static String bookName;
    public static String chapterName;
    public static String bookSource;
    public static String url;
    public static int bookNo;
    public static int chapterIndex;
    public static int jumpChapterIndex;
    public static int savedLocation;
    public static int touchY;
    public static int count;
    public static int status;
    public static int currentChapter;
    /** The source (from_web_id) that chapter requests ask for; 0 is the default source. */
    public static int currentWebId;
    /** Set when another source was picked, so the reader reloads its chapter. */
    public static boolean needReload;
    /** Set when the screen is recreated for a night-mode change, so the main pager returns to the mine tab. */
    public static boolean selectLastTab;
    public static boolean pendingInstall;
    /** Path of the downloaded APK that waits for the install permission. */
    public static String pendingApk;
    public static Activity topActivity;
    public static List<BookChapter.DataBean> chapters;
    private static boolean debugMode;
    private static boolean nightMode;

    /** A book opens: its chapter requests ask for the source SourceActivity saved under its number, or 0. */
    public static void useSourceOf(Context context, String bookNo) {
        String picked = PreferenceUtils.getPreference(context, bookNo);
        currentWebId = TextUtils.isEmpty(picked) ? 0 : Integer.parseInt(picked);
    }

    public static void setDebugMode(boolean debug) {
        debugMode = debug;
    }

    public static boolean isNightMode() {
        return nightMode;
    }

    public static void setNightMode(boolean night) {
        nightMode = night;
    }
}
