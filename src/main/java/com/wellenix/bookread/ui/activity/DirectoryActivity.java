/*
 * Shows a local book's table of contents and bookmarks as tabs: a pager fed by DetailPagerAdapter
 * for the book at PageFactory.bookpath, with the tab strip bound to that pager.
 */
package com.wellenix.bookread.ui.activity;

import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;

import com.wellenix.bookread.R;
import com.wellenix.bookread.base.BookBaseActivity;
import com.wellenix.bookread.ui.adapter.DetailPagerAdapter;
import com.wellenix.bookread.utils.PageFactory;

/**
 * 本地书的目录与书签，点一项跳回阅读页
 */
public class DirectoryActivity extends BookBaseActivity {

    @Override
    protected int getLayoutId() {
        return R.layout.activity_directory;
    }

    @Override
    protected void initViews() {
        ViewPager pager = findViewById(R.id.directory_pager);
        // The book path is read from PageFactory's static field when the views are built, so it
        // should already name the open book.
        pager.setAdapter(new DetailPagerAdapter(getSupportFragmentManager(), PageFactory.bookpath));
        ((TabLayout) findViewById(R.id.directory_tabs)).setupWithViewPager(pager);
    }

    @Override
    protected void initData() {
    }
}
