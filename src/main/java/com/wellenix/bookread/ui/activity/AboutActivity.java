/*
 * Shows the about screen: it sizes a status bar placeholder view to the real status bar height,
 * sets up the toolbar with a back arrow and title, writes the app name plus a fixed version label,
 * and offers a share action from the options menu. The status bar view is bound in onCreate and
 * read in initViews, so initViews needs that binding in place before it runs.
 */
package com.wellenix.bookread.ui.activity;

import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.wellenix.bookread.R;
import com.wellenix.bookread.base.BookBaseActivity;
import com.wellenix.bookread.presenter.ToolbarHelper;
import com.wellenix.bookread.utils.ScreenUtils;
import com.wellenix.bookread.utils.ShareUtils;

public class AboutActivity extends BookBaseActivity {

    @BindView(R.id.status_bar_about)
    TextView statusBarAbout;

    @Override
    public int getLayoutId() {
        return R.layout.activity_about;
    }

    @Override
    protected void initData() {

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ButterKnife.bind(this);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_about, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        // Only the share item is handled here, and returning true marks the event as consumed;
        // every other item goes to the superclass.
        if (id == R.id.action_share) {
            ShareUtils.share(this, R.string.share_text);
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void initViews() {

        // The layout params are changed and then set back on the view, so the new height takes
        // effect on the next layout pass.
        ViewGroup.LayoutParams lp = statusBarAbout.getLayoutParams();
        lp.height = ScreenUtils.getStatusBarHeight(this);
        statusBarAbout.setLayoutParams(lp);

        ToolbarHelper.setupToolbar(this, R.id.toolbar, true, "关于友书");

        TextView tvVersionName = findViewById(R.id.tv_version_name);
        tvVersionName.setText(getString(R.string.app_name) + " 1.0.2");
    }
}
