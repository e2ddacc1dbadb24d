/*
 * Runs the launch screen. It shows the version name, today's date and a fade-in welcome, then
 * counts down from four seconds before moving on. A tap on the skip label and the countdown's last
 * tick both go through goToNext. goToNext stops the countdown, seeds a default version_code
 * preference, and opens either the choice screen or the main screen depending on whether a
 * bookrack preference is stored.
 */
package com.wellenix.bookread.ui.activity;

import android.app.Activity;
import android.content.res.Resources;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.wellenix.bookread.BuildConfig;
import com.wellenix.bookread.MainActivity;
import com.wellenix.bookread.R;
import com.wellenix.bookread.base.BaseActivity;
import com.wellenix.bookread.presenter.callback.SimpleSubscriber;
import com.wellenix.bookread.utils.PreferenceUtils;
import com.wellenix.bookread.utils.ScreenUtils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.concurrent.TimeUnit;

import rx.Observable;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Func1;

public class StartActivity extends BaseActivity {

    private TextView skipView;
    /**
     * The countdown's handle, kept so goToNext and onDestroy can stop it.
     */
    private Subscription subscription;

    @Override
    protected void initData(Bundle savedInstanceState) {
        // initView must run first, because the countdown's ticks write to skipView.
        initView();
        startCountdown(4);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_start;
    }

    @Override
    protected void initViews() {

    }

    @Override
    protected void initListeners() {
        initPresenter2();
    }

    @Override
    protected Activity getActivity() {
        return StartActivity.this;
    }

    @Override
    protected void initPresenter() {

    }

    private void initView() {
        try {
            skipView = findViewById(R.id.tv_skip);
            skipView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    goToNext();
                }
            });
            View contentView = findViewById(R.id.content_view);
            // Bottom padding equal to the navigation bar height keeps the content above that bar
            // when it is present.
            if (ScreenUtils.hasNavigationBar(this)) {
                contentView.setPadding(0, 0, 0, ScreenUtils.getNavigationBarHeight(this));
            }
            TextView versionView = findViewById(R.id.tv_version_name);
            versionView.setText("v" + BuildConfig.VERSION_NAME);
            LinearLayout welcomeLayout = findViewById(R.id.ll_welcome);
            TextView dateTextView = findViewById(R.id.tv_date);
            // Formats the date as year, month and day followed by the full weekday name, in the
            // device's default locale.
            SimpleDateFormat format = new SimpleDateFormat("yyyy年MM月dd日，EEEE");
            dateTextView.setText(format.format(new Date()));
            Animation animation = AnimationUtils.loadAnimation(this, R.anim.alpha_in);
            welcomeLayout.startAnimation(animation);
        } catch (Resources.NotFoundException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void finish() {
        super.finish();
        // Passing 0 for both animations closes the screen without a transition.
        overridePendingTransition(0, 0);
    }

    private void goToNext() {
        // A skip ends the countdown too, so its last tick cannot open the next screen again.
        if (subscription != null) subscription.unsubscribe();
        // The version_code preference is written only when it is empty, so a stored value is never
        // overwritten.
        if (TextUtils.isEmpty(PreferenceUtils.getPreference(this, "version_code"))) {
            PreferenceUtils.putPreference(this, "version_code", "2");
        }
        // An empty bookrack preference sends the user to ChoiceActivity; any stored value sends
        // the user to MainActivity.
        Class<? extends Activity> clz = (TextUtils.isEmpty(PreferenceUtils.getPreference(this, "bookrack"))) ? ChoiceActivity.class : MainActivity.class;
        openActivity(clz);
        finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (subscription != null && !subscription.isUnsubscribed()) {
            subscription.unsubscribe();
        }
    }

    private void initPresenter2() {

    }

    private void startCountdown(final int time) {
        // The first tick fires at once, then one fires each second.
        subscription = Observable.interval(0, 1, TimeUnit.SECONDS).map(new Func1<Long, Integer>() {
            @Override
            public Integer call(Long tick) {
                // Converts ticks into seconds left. With time 4, ticks 0 to 4 become 4, 3, 2, 1,
                // 0, and take(time + 1) stops after the 0.
                return time - tick.intValue();
            }
        }).take(time + 1)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new SimpleSubscriber<Integer>() {
                    @Override
                    public void onNext(Integer secondsLeft) {
                        // Values are delivered on the main thread, so the label can be updated
                        // here; reaching 0 leaves the screen instead.
                        if (secondsLeft == 0) {
                            goToNext();
                        } else {
                            skipView.setText(getString(R.string.format_skip, secondsLeft));
                        }
                    }
                });
    }
}
