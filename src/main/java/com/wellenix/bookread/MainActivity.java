/*
 * Home screen: a ViewPager filled by MainPagerAdapter and bound to a gradient tab strip. Back must
 * be pressed twice within two seconds to exit. It also drives installing a pending APK through the
 * shared ReadState fields. When the install permission is denied, it opens the unknown-sources
 * settings screen and sets pendingInstall, so that onResume retries the install with
 * ReadState.pendingApk on return.
 */
package com.wellenix.bookread;

import am.widget.basetabstrip.BaseTabStrip;
import am.widget.gradienttabstrip.GradientTabStrip;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.view.ViewPager;

import butterknife.BindView;

import com.umeng.socialize.UMShareAPI;
import com.wellenix.bookread.base.BaseActivity;
import com.wellenix.bookread.presenter.ReadState;
import com.wellenix.bookread.ui.adapter.MainPagerAdapter;
import com.wellenix.bookread.utils.ApkInstaller;
import com.wellenix.bookread.utils.PreferenceUtils;

public class MainActivity extends BaseActivity implements
        BaseTabStrip.OnItemClickListener, ViewPager.OnPageChangeListener {

    private String tag = "MainActivity";

    @BindView(R.id.tab_vp)
    ViewPager tabVp;
    @BindView(R.id.gts_gts_tabs)
    GradientTabStrip gtsGtsTabs;

    private MainPagerAdapter tabAdapter;

    /**
     * Starts at 0, so the first back press always falls in the toast branch.
     */
    private long lastBackPressTime = 0;//点击返回键的时间

    @Override
    protected int getLayoutId() {
        return R.layout.activity_main;
    }

    @Override
    protected void initViews() {

    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        // Any exception thrown during setup is printed and swallowed, so checkVersion still runs.
        try {
            PreferenceUtils.putPreference(this, "bookrack", "bookrack");
            // The null check keeps a repeated initData from building a second adapter and
            // registering the listeners twice.
            if (null == tabAdapter) {
                tabAdapter = new MainPagerAdapter(
                        getSupportFragmentManager(), tabVp);
                tabVp.setAdapter(tabAdapter);
                gtsGtsTabs.setAdapter(tabAdapter);
                tabVp.addOnPageChangeListener(this);
                // Keeps up to four pages on each side of the current one alive, so switching tabs
                // does not rebuild them.
                tabVp.setOffscreenPageLimit(4);
                gtsGtsTabs.bindViewPager(tabVp);
                gtsGtsTabs.setOnItemClickListener(this);
                // The flag is cleared before clicking, so a single request selects tab index 3
                // only once.
                if (ReadState.selectLastTab) {
                    ReadState.selectLastTab = false;
                    gtsGtsTabs.performClick(3);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        checkVersion();

    }

    @Override
    protected void initListeners() {

    }

    @Override
    protected void initPresenter() {

    }

    @Override
    public void onItemClick(int position) {

    }

    @Override
    public void onSelectedClick(int position) {

    }

    @Override
    public void onDoubleClick(int position) {

    }

    @Override
    protected Activity getActivity() {
        // Also records this activity as ReadState.topActivity, which the permission handler uses
        // to open settings.
        ReadState.topActivity = this;
        return this;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Forwards every result to UMShareAPI so it receives the results of screens it started.
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onBackPressed() {

        // E.g. last press at 10000 ms: a press at 11500 (difference 1500) exits, while a press at
        // 12500 (difference 2500) shows the toast again and restarts the window. A difference of
        // exactly 2000 exits.
        if (System.currentTimeMillis() - lastBackPressTime > 2000) {
            showToast("再按一次退出");
            lastBackPressTime = System.currentTimeMillis();
            return;
        }
        super.onBackPressed();
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    @Override
    public void onPageScrolled(int position, float positionOffset,
                               int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {

    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        switch (requestCode) {
            case ApkInstaller.REQUEST_INSTALL:
                // An empty grantResults array, as from a cancelled request, is treated as denied.
                if (grantResults.length > 0
                        && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    new ApkInstaller(currentActivity).installApk(ReadState.pendingApk);
                } else {//跳转到设置界面
                    // Set before leaving, so onResume retries the install when the user returns,
                    // whatever they chose in settings.
                    ReadState.pendingInstall = true;
                    Intent intent = new Intent(android.provider.Settings.ACTION_MANAGE_UNKNOWN_APP_SOURCES,
                            android.net.Uri.parse("package:" + getPackageName()));
                    ReadState.topActivity.startActivityForResult(intent, ApkInstaller.REQUEST_INSTALL);
                }
                break;
        }
    }


    @Override
    public void onResume() {
        super.onResume();
        // Cleared first so the retry runs only once per trip to settings.
        if (ReadState.pendingInstall) {
            ReadState.pendingInstall = false;
            new ApkInstaller(currentActivity).installApk(ReadState.pendingApk);
        }
    }


}
