/*
 * Binds GenreFragment's search view: the constructor looks up view_search, casts it into the
 * viewSearch field and sends its clicks through a debouncing listener to onViewClicked. unbind
 * undoes this, nulling the field, detaching the listener and throwing if the binding was already
 * cleared.
 */
package com.wellenix.bookread.ui.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.wellenix.bookread.R;

public class GenreFragment_ViewBinding implements Unbinder {
  private GenreFragment target;

  /**
   * Kept apart from target.viewSearch so unbind can still detach the listener after nulling that
   * field.
   */
  private View searchView;

  @UiThread
  public GenreFragment_ViewBinding(final GenreFragment target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.view_search, "field 'viewSearch' and method 'onViewClicked'");
    target.viewSearch = Utils.castView(view, R.id.view_search, "field 'viewSearch'", RelativeLayout.class);
    searchView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    GenreFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.viewSearch = null;

    searchView.setOnClickListener(null);
    searchView = null;
  }
}
