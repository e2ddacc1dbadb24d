/*
 * Binds the views of a fragment's layout to its fields and sends clicks from nine of them to one
 * handler. The constructor looks up each view by id in source, casts it to the field's type and
 * stores it on target. It also keeps each clickable view in this object's own fields. unbind
 * reverses that work: it nulls target's fields and detaches each kept listener. It works only once
 * per binding, after the constructor has run.
 */
package com.wellenix.bookread.ui.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.kyleduo.switchbutton.SwitchButton;
import com.wellenix.bookread.R;
import com.wellenix.bookread.ui.view.MineRowView;
import com.wellenix.bookread.ui.view.ShapeTextView;

import de.hdodenhof.circleimageview.CircleImageView;

/**
 * Each clickable view is kept here so unbind can remove its listener without a second lookup.
 */
public class MineFragment_ViewBinding implements Unbinder {
  /**
   * Non-null from construction until unbind, which uses null as its "already cleared" marker.
   */
  private MineFragment target;

  /**
   * These nine fields hold the views that got a click listener; unbind nulls them after detaching
   * the listeners.
   */
  private View tvActionLoginView;
  private View mineAppSettingView;
  private View mineAppNightModeView;
  private View mineAppShareView;
  private View mineAppGoodReputationView;
  private View mineAppFeedbackView;
  private View mineAppAboutView;
  private View browseRecordView;
  private View clearCacheView;

  @UiThread
  public MineFragment_ViewBinding(final MineFragment target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws if the id is absent from source or the view has another type;
    // the quoted text only names the field in that error message.
    target.tvLoginFlag = Utils.findRequiredViewAsType(source, R.id.tv_login_flag, "field 'tvLoginFlag'", TextView.class);
    target.tvLoginHint = Utils.findRequiredViewAsType(source, R.id.tv_login_hint, "field 'tvLoginHint'", TextView.class);
    // Clickable views are fetched as a plain View first and cast afterwards, because the same
    // object is needed both for the field and for attaching the listener.
    view = Utils.findRequiredView(source, R.id.tv_action_login, "field 'tvActionLogin' and method 'onViewClicked'");
    target.tvActionLogin = Utils.castView(view, R.id.tv_action_login, "field 'tvActionLogin'", ShapeTextView.class);
    tvActionLoginView = view;
    // The debouncing listener ignores further clicks until the main thread has finished with the
    // current one, so a fast double tap calls onViewClicked only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        // All nine listeners call the same onViewClicked with the clicked view, so that method
        // must tell the rows apart, for example by view id.
        target.onViewClicked(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.mine_app_setting, "field 'mineAppSetting' and method 'onViewClicked'");
    target.mineAppSetting = Utils.castView(view, R.id.mine_app_setting, "field 'mineAppSetting'", MineRowView.class);
    mineAppSettingView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    // The switch is bound as a field only and gets no listener here; only its row, bound next,
    // forwards clicks.
    target.swNightMode = Utils.findRequiredViewAsType(source, R.id.sw_night_mode, "field 'swNightMode'", SwitchButton.class);
    view = Utils.findRequiredView(source, R.id.mine_app_night_mode, "field 'mineAppNightMode' and method 'onViewClicked'");
    target.mineAppNightMode = Utils.castView(view, R.id.mine_app_night_mode, "field 'mineAppNightMode'", MineRowView.class);
    mineAppNightModeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.mine_app_share, "field 'mineAppShare' and method 'onViewClicked'");
    target.mineAppShare = Utils.castView(view, R.id.mine_app_share, "field 'mineAppShare'", MineRowView.class);
    mineAppShareView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.mine_app_good_reputation, "field 'mineAppGoodReputation' and method 'onViewClicked'");
    target.mineAppGoodReputation = Utils.castView(view, R.id.mine_app_good_reputation, "field 'mineAppGoodReputation'", MineRowView.class);
    mineAppGoodReputationView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.mine_app_feedback, "field 'mineAppFeedback' and method 'onViewClicked'");
    target.mineAppFeedback = Utils.castView(view, R.id.mine_app_feedback, "field 'mineAppFeedback'", MineRowView.class);
    mineAppFeedbackView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.mine_app_about, "field 'mineAppAbout' and method 'onViewClicked'");
    target.mineAppAbout = Utils.castView(view, R.id.mine_app_about, "field 'mineAppAbout'", MineRowView.class);
    mineAppAboutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    // These two are bound as fields only, with no click handling.
    target.tvLoginImg = Utils.findRequiredViewAsType(source, R.id.tv_login_img, "field 'tvLoginImg'", CircleImageView.class);
    target.tvLogin = Utils.findRequiredViewAsType(source, R.id.tv_login, "field 'tvLogin'", TextView.class);
    view = Utils.findRequiredView(source, R.id.browse_record, "field 'browseRecord' and method 'onViewClicked'");
    target.browseRecord = Utils.castView(view, R.id.browse_record, "field 'browseRecord'", MineRowView.class);
    browseRecordView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.clear_cache, "field 'clearCache' and method 'onViewClicked'");
    target.clearCache = Utils.castView(view, R.id.clear_cache, "field 'clearCache'", MineRowView.class);
    clearCacheView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    MineFragment target = this.target;
    // A second call throws, because the first one nulled target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Dropping these references means the fragment no longer keeps the old views alive once they
    // are gone.
    target.tvLoginFlag = null;
    target.tvLoginHint = null;
    target.tvActionLogin = null;
    target.mineAppSetting = null;
    target.swNightMode = null;
    target.mineAppNightMode = null;
    target.mineAppShare = null;
    target.mineAppGoodReputation = null;
    target.mineAppFeedback = null;
    target.mineAppAbout = null;
    target.tvLoginImg = null;
    target.tvLogin = null;
    target.browseRecord = null;
    target.clearCache = null;

    // Each listener holds the fragment, so removing it stops a view that is still on screen from
    // calling into the fragment after unbind.
    tvActionLoginView.setOnClickListener(null);
    tvActionLoginView = null;
    mineAppSettingView.setOnClickListener(null);
    mineAppSettingView = null;
    mineAppNightModeView.setOnClickListener(null);
    mineAppNightModeView = null;
    mineAppShareView.setOnClickListener(null);
    mineAppShareView = null;
    mineAppGoodReputationView.setOnClickListener(null);
    mineAppGoodReputationView = null;
    mineAppFeedbackView.setOnClickListener(null);
    mineAppFeedbackView = null;
    mineAppAboutView.setOnClickListener(null);
    mineAppAboutView = null;
    browseRecordView.setOnClickListener(null);
    browseRecordView = null;
    clearCacheView.setOnClickListener(null);
    clearCacheView = null;
  }
}
