/*
 * Binds BooksRecommendActivity's recycler and its two text buttons, and routes clicks on both
 * buttons to onViewClicked, which tells them apart by view id. The button views are kept in their
 * own fields so unbind can detach their listeners after the activity's fields are cleared.
 */
package com.wellenix.bookread.ui.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.wellenix.bookread.R;

public class BooksRecommendActivity_ViewBinding implements Unbinder {
  private BooksRecommendActivity target;

  private View noNeedToView;

  private View addBookcaseFreeView;

  @UiThread
  public BooksRecommendActivity_ViewBinding(BooksRecommendActivity target) {
    // Searches the window's decor view, so the content view must be set before this runs.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public BooksRecommendActivity_ViewBinding(final BooksRecommendActivity target, View source) {
    this.target = target;

    View view;
    target.booksRecommendRecycler = Utils.findRequiredViewAsType(source, R.id.books_recommend_recycler, "field 'booksRecommendRecycler'", RecyclerView.class);
    // findRequiredView throws if the id is absent, naming the field and the method in its message,
    // so a layout missing either button fails at bind time.
    view = Utils.findRequiredView(source, R.id.no_need_to, "field 'noNeedTo' and method 'onViewClicked'");
    target.noNeedTo = Utils.castView(view, R.id.no_need_to, "field 'noNeedTo'", TextView.class);
    noNeedToView = view;
    // DebouncingOnClickListener ignores a repeat click that arrives before the previous one has
    // been handled, so a double tap does not run onViewClicked twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.add_bookcase_free, "field 'addBookcaseFree' and method 'onViewClicked'");
    target.addBookcaseFree = Utils.castView(view, R.id.add_bookcase_free, "field 'addBookcaseFree'", TextView.class);
    addBookcaseFreeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    BooksRecommendActivity target = this.target;
    // Each binding can be cleared only once; a second call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.booksRecommendRecycler = null;
    target.noNeedTo = null;
    target.addBookcaseFree = null;

    // Removing the listeners stops the views from keeping a reference back to the activity through
    // the click callbacks.
    noNeedToView.setOnClickListener(null);
    noNeedToView = null;
    addBookcaseFreeView.setOnClickListener(null);
    addBookcaseFreeView = null;
  }
}
