/*
 * Feeds the four main tabs, bookshelf, bookstore, categories and profile, to a ViewPager and to a
 * GradientTabStrip. For every position the fragment, the title and the normal and selected icons
 * are chosen by parallel switch statements, so a tab's index must mean the same page in all of
 * them. Any position outside 0–3 falls back to the first tab's fragment, title and icons, and the
 * strip's tag badges are turned off.
 */
package com.wellenix.bookread.ui.adapter;

import am.widget.gradienttabstrip.GradientTabStrip;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;

import com.wellenix.bookread.R;
import com.wellenix.bookread.ui.fragment.BookMallFragment;
import com.wellenix.bookread.ui.fragment.BookrackFragment;
import com.wellenix.bookread.ui.fragment.GenreFragment;
import com.wellenix.bookread.ui.fragment.MineFragment;

/**
 * 类名   MainPagerAdapter
 * 含义   主页 Adapter
 */
public class MainPagerAdapter extends FragmentPagerAdapter implements GradientTabStrip.GradientTabAdapter {

    ViewPager pager;

    public MainPagerAdapter(FragmentManager fm, ViewPager pager) {
        super(fm);
        this.pager = pager;
    }

    /**
     * Unselected icon for each tab. The order 0–3 must match getPageTitle and getItem, and any other
     * position falls back to the first tab's icon.
     */
    @Override
    public Drawable getNormalDrawable(int position, Context context) {
        switch (position) {
            case 0:
                return ContextCompat.getDrawable(context, R.drawable.ic_vector_bookcase);
            case 1:
                return ContextCompat.getDrawable(context, R.drawable.ic_book_black_24dp);
            case 2:
                return ContextCompat.getDrawable(context, R.drawable.ic_apps_black_24dp);
            case 3:
                return ContextCompat.getDrawable(context, R.drawable.ic_account_box_black_24dp);
        }
        return ContextCompat.getDrawable(context, R.drawable.ic_vector_bookcase);
    }

    /**
     * Selected icon for each tab, in the same 0–3 order as the unselected icons; other positions
     * fall back to the first tab's selected icon.
     */
    @Override
    public Drawable getSelectedDrawable(int position, Context context) {
        switch (position) {
            case 0:
                return ContextCompat.getDrawable(context, R.drawable.ic_vector_top_bookcase);
            case 1:
                return ContextCompat.getDrawable(context, R.drawable.ic_book_top_24dp);
            case 2:
                return ContextCompat.getDrawable(context, R.drawable.ic_apps_top_24dp);
            case 3:
                return ContextCompat.getDrawable(context, R.drawable.ic_account_box_top_24dp);
        }
        return ContextCompat.getDrawable(context, R.drawable.ic_vector_top_bookcase);
    }

    /**
     * No badge text, which matches isTagEnable returning false for every tab.
     */
    @Override
    public String getTag(int position) {
        return null;
    }

    @Override
    public boolean isTagEnable(int position) {
        return false;
    }

    /**
     * Returns a new fragment on each call; FragmentPagerAdapter calls this only when no fragment
     * for that position is already held by the FragmentManager.
     */
    @Override
    public Fragment getItem(int position) {
        switch (position) {
            case 0:
                return new BookrackFragment();
            case 1:
                return new BookMallFragment();
            case 2:
                return new GenreFragment();
            case 3:
                return new MineFragment();
        }
        return new BookrackFragment();
    }

    @Override
    public int getCount() {
        // Fixed at four and must match the cases in getItem, getPageTitle and both drawable
        // methods.
        return 4;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        switch (position) {
            case 0:
                return "书架";
            case 1:
                return "书城";
            case 2:
                return "分类";
            case 3:
                return "我的";
        }
        return "书架";
    }
}
