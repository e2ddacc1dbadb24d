/*
 * Binds the NovelListActivity layout's list, title bar and empty-list image to the activity's
 * fields, and routes back-button clicks to its no-argument onViewClicked. The header tabs are not
 * bound here, because the activity inflates them separately. unbind nulls the fields and detaches
 * the one listener. Calling it twice throws IllegalStateException.
 */
package com.wellenix.bookread.ui.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.wellenix.bookread.R;

public class NovelListActivity_ViewBinding implements Unbinder {
  private NovelListActivity target;

  private View finishFileHeadView;

  @UiThread
  public NovelListActivity_ViewBinding(NovelListActivity target) {
    // Searches from the window's decor view, so any id in the activity's window can be bound.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public NovelListActivity_ViewBinding(final NovelListActivity target, View source) {
    this.target = target;

    View view;
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.column_recyler, "field 'recyclerView'", RecyclerView.class);
    view = Utils.findRequiredView(source, R.id.finish_file_head, "field 'finishFileHead' and method 'onViewClicked'");
    target.finishFileHead = Utils.castView(view, R.id.finish_file_head, "field 'finishFileHead'", ImageView.class);
    finishFileHeadView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        // The handler takes no view, because this is the only click binding in the class.
        target.onViewClicked();
      }
    });
    target.fileHeadTitle = Utils.findRequiredViewAsType(source, R.id.file_head_title, "field 'fileHeadTitle'", TextView.class);
    target.fileCoOption = Utils.findRequiredViewAsType(source, R.id.file_co_option, "field 'fileCoOption'", TextView.class);
    target.statusBarList = Utils.findRequiredViewAsType(source, R.id.statusBar_list, "field 'statusBarList'", TextView.class);
    target.NoListBg = Utils.findRequiredViewAsType(source, R.id.No_list_bg, "field 'NoListBg'", ImageView.class);
    target.listHotLin = Utils.findRequiredViewAsType(source, R.id.list_hot_lin, "field 'listHotLin'", RelativeLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    NovelListActivity target = this.target;
    // The target is checked and cleared first, so a repeated unbind fails here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recyclerView = null;
    target.finishFileHead = null;
    target.fileHeadTitle = null;
    target.fileCoOption = null;
    target.statusBarList = null;
    target.NoListBg = null;
    target.listHotLin = null;

    // Detaching the listener releases the activity captured by the inner class.
    finishFileHeadView.setOnClickListener(null);
    finishFileHeadView = null;
  }
}
