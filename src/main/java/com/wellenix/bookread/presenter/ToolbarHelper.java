/*
 * Makes the toolbar found by id in an activity's layout its action bar, with the given title and
 * optional up arrow, and makes the toolbar's navigation icon act like the back key.
 */
package com.wellenix.bookread.presenter;

import android.support.annotation.IdRes;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.View;

/**
 * 把布局里的 Toolbar 设为 ActionBar，返回键关闭页面
 */
public class ToolbarHelper {

    public static void setupToolbar(final AppCompatActivity activity, @IdRes int toolbarId, boolean homeAsUp, String title) {
        // If the layout has no view with toolbarId, this returns null and the next line throws a
        // NullPointerException.
        Toolbar toolbar = activity.findViewById(toolbarId);
        toolbar.setTitle(title);
        activity.setSupportActionBar(toolbar);
        activity.getSupportActionBar().setDisplayHomeAsUpEnabled(homeAsUp);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                activity.onBackPressed();
            }
        });
    }
}
