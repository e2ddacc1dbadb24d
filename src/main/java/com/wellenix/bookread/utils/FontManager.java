package com.wellenix.bookread.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Typeface;

/**
 * The reader's settings (font, spacing, background, brightness, page mode, day/night, volume-key
 * paging), kept in the preferences file "read_config".
 */
public class FontManager {
    public static final int FONT_SIZE_MIN = 12;
    public static final int FONT_SIZE_MAX = 40;
    public static final int FONT_SIZE_DEFAULT = 20;
    public static final String[] TYPEFACES = {"default", "qihei", "fzxinghei", "fzkatong", "bysong"};

    private static FontManager instance;
    private final SharedPreferences preferences;
    private boolean statusBarHidden = true;

    private FontManager(Context context) {
        preferences = context.getApplicationContext().getSharedPreferences("read_config", Context.MODE_PRIVATE);
    }

    public static synchronized void init(Context context) {
        if (instance == null) {
            instance = new FontManager(context);
        }
    }

    public static FontManager getInstance() {
        return instance;
    }

    /** Font size in sp, between FONT_SIZE_MIN and FONT_SIZE_MAX. */
    public int getFontSize() {
        return preferences.getInt("font_size", FONT_SIZE_DEFAULT);
    }

    public void setFontSize(int size) {
        preferences.edit().putInt("font_size", Math.max(FONT_SIZE_MIN, Math.min(FONT_SIZE_MAX, size))).apply();
    }

    /** One of TYPEFACES. */
    public String getTypefaceName() {
        return preferences.getString("typeface", TYPEFACES[0]);
    }

    public void setTypefaceName(String name) {
        preferences.edit().putString("typeface", name).apply();
    }

    /** No font files ship with the app, so each choice maps to a system family. */
    public Typeface getTypeface() {
        switch (getTypefaceName()) {
            case "qihei":
                return Typeface.SANS_SERIF;
            case "fzxinghei":
                return Typeface.create("sans-serif-medium", Typeface.NORMAL);
            case "fzkatong":
                return Typeface.create("casual", Typeface.NORMAL);
            case "bysong":
                return Typeface.SERIF;
            default:
                return Typeface.DEFAULT;
        }
    }

    /** Line spacing in tenths of the font size. */
    public int getLineSpacing() {
        return preferences.getInt("line_spacing", 5);
    }

    public void setLineSpacing(int rate) {
        preferences.edit().putInt("line_spacing", rate).apply();
    }

    /** Extra space after a paragraph, in tenths of the font size. */
    public int getParagraphSpacing() {
        return preferences.getInt("paragraph_spacing", 10);
    }

    public void setParagraphSpacing(int rate) {
        preferences.edit().putInt("paragraph_spacing", rate).apply();
    }

    /** Index of the page background (0 = default, 1-4 = the others). */
    public int getBackground() {
        return preferences.getInt("background", 0);
    }

    public void setBackground(int index) {
        preferences.edit().putInt("background", index).apply();
    }

    public boolean isAutoBrightness() {
        return preferences.getBoolean("auto_brightness", true);
    }

    public void setAutoBrightness(boolean auto) {
        preferences.edit().putBoolean("auto_brightness", auto).apply();
    }

    /** Window brightness, 0 to 1. */
    public float getBrightness() {
        return preferences.getFloat("brightness", 0.5f);
    }

    public void setBrightness(float brightness) {
        preferences.edit().putFloat("brightness", brightness).apply();
    }

    /** PageWidget.MODE_SIMULATION, MODE_COVER, MODE_SLIDE or MODE_NONE. */
    public int getPageMode() {
        return preferences.getInt("page_mode", 0);
    }

    public void setPageMode(int mode) {
        preferences.edit().putInt("page_mode", mode).apply();
    }

    public boolean isNightMode() {
        return preferences.getBoolean("night", false);
    }

    public void setNightMode(boolean night) {
        preferences.edit().putBoolean("night", night).apply();
    }

    public boolean isVolumeKeyEnabled() {
        return preferences.getBoolean("volume_key", false);
    }

    public void setVolumeKeyEnabled(boolean enabled) {
        preferences.edit().putBoolean("volume_key", enabled).apply();
    }

    /** Whether the reading menu is hidden, so the status bar is too. */
    public boolean isStatusBarHidden() {
        return statusBarHidden;
    }

    public void setStatusBarHidden(boolean hidden) {
        statusBarHidden = hidden;
    }
}
