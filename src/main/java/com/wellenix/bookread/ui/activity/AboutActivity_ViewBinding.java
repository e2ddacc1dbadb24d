/*
 * Connects AboutActivity's status bar field to its view in the layout and clears it again on
 * unbind. The one-argument constructor searches the whole window's decor view, so the activity's
 * content view must already be set when it runs.
 */
package com.wellenix.bookread.ui.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.wellenix.bookread.R;

public class AboutActivity_ViewBinding implements Unbinder {
  private AboutActivity target;

  @UiThread
  public AboutActivity_ViewBinding(AboutActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public AboutActivity_ViewBinding(AboutActivity target, View source) {
    this.target = target;

    target.statusBarAbout = Utils.findRequiredViewAsType(source, R.id.status_bar_about, "field 'statusBarAbout'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    AboutActivity target = this.target;
    // A second unbind fails at once instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.statusBarAbout = null;
  }
}
