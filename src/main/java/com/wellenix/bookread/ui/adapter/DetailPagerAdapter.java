/*
 * Supplies the two pages of the reading screen's side panel, catalog at position 0 and bookmarks
 * at position 1, to a tabbed ViewPager. Both fragments are created for the given book number the
 * first time they are asked for and then kept, and the page titles come from the same array that
 * sets the page count.
 */
package com.wellenix.bookread.ui.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.wellenix.bookread.ui.fragment.BookMarkFragment;
import com.wellenix.bookread.ui.fragment.CatalogFragment;

/**
 * 类名   DetailPagerAdapter
 * 含义   阅读界面目录与书签Fragment切换 Adapter
 */
public class DetailPagerAdapter extends FragmentPagerAdapter {

    private String bookNo;
    /**
     * Its length sets getCount, so the switch in getItem must cover every index of this array.
     */
    private final String[] titles = {"目录", "书签"};
    private BookMarkFragment bookMarkFragment;
    private CatalogFragment catalogFragment;

    public DetailPagerAdapter(FragmentManager fm, String bookNo) {
        super(fm);
        this.bookNo = bookNo;
    }

    @Override
    public Fragment getItem(int position) {
        switch (position) {
            case 0:
                // Created lazily and cached, so repeated getItem calls for the same position
                // return one instance.
                if (catalogFragment == null) {
                    catalogFragment = CatalogFragment.newInstance(bookNo);
                }
                return catalogFragment;
            case 1:
                if (bookMarkFragment == null) {
                    bookMarkFragment = BookMarkFragment.newInstance(bookNo);
                }
                return bookMarkFragment;
        }
        // Only reached for positions other than 0 and 1, which the pager does not request while
        // getCount is 2.
        return null;
    }

    @Override
    public int getCount() {
        return titles.length;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return titles[position];
    }
}
