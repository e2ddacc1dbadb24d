/*
 * Binds ChoiceActivity's two icons and two containers, and routes clicks on both icons to the
 * shared onViewClicked(View), which switches on the view id. Each icon view is also kept in its
 * own field so unbind can detach its listener after the activity's fields are cleared.
 */
package com.wellenix.bookread.ui.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.wellenix.bookread.R;

public class ChoiceActivity_ViewBinding implements Unbinder {
  private ChoiceActivity target;

  private View femaleIconView;

  private View maleIconView;

  @UiThread
  public ChoiceActivity_ViewBinding(ChoiceActivity target) {
    // Searches the window's decor view, so the activity's content view must already be set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ChoiceActivity_ViewBinding(final ChoiceActivity target, View source) {
    this.target = target;

    View view;
    // The message names both the field and the handler, so a layout missing this id fails at bind
    // time and says which binding needed it.
    view = Utils.findRequiredView(source, R.id.iv_female_login_icon, "field 'ivFemaleLoginIcon' and method 'onViewClicked'");
    target.ivFemaleLoginIcon = Utils.castView(view, R.id.iv_female_login_icon, "field 'ivFemaleLoginIcon'", ImageView.class);
    femaleIconView = view;
    // Debouncing drops a second tap delivered before the first is handled, so a quick double tap
    // does not start BooksRecommendActivity twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    // The containers are only bound and get no click listener, so taps on them outside the icons
    // do nothing here.
    target.genderFemale = Utils.findRequiredViewAsType(source, R.id.gender_female, "field 'genderFemale'", RelativeLayout.class);
    view = Utils.findRequiredView(source, R.id.iv_male_login_icon, "field 'ivMaleLoginIcon' and method 'onViewClicked'");
    target.ivMaleLoginIcon = Utils.castView(view, R.id.iv_male_login_icon, "field 'ivMaleLoginIcon'", ImageView.class);
    maleIconView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.genderMale = Utils.findRequiredViewAsType(source, R.id.gender_male, "field 'genderMale'", RelativeLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ChoiceActivity target = this.target;
    // Clearing works only once; any later call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivFemaleLoginIcon = null;
    target.genderFemale = null;
    target.ivMaleLoginIcon = null;
    target.genderMale = null;

    // The icon listeners are detached through the stored views, since the target's icon fields
    // were nulled above.
    femaleIconView.setOnClickListener(null);
    femaleIconView = null;
    maleIconView.setOnClickListener(null);
    maleIconView = null;
  }
}
