/*
 * Binds the eight views of BrowseRecordActivity by id and wires only the back arrow to a click
 * handler, which calls the no-argument onViewClicked. unbind nulls every bound field and removes
 * that single listener, and it can succeed only once per binding.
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

public class BrowseRecordActivity_ViewBinding implements Unbinder {
  private BrowseRecordActivity target;

  private View finishFileHeadView;

  @UiThread
  public BrowseRecordActivity_ViewBinding(BrowseRecordActivity target) {
    // Searches the window's decor view, so the content view must be set before this constructor
    // runs or the required lookups fail.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public BrowseRecordActivity_ViewBinding(final BrowseRecordActivity target, View source) {
    this.target = target;

    View view;
    target.statusBarBrowse = Utils.findRequiredViewAsType(source, R.id.statusBar_browse, "field 'statusBarBrowse'", TextView.class);
    // The back arrow is found as a plain View first so the same reference can both be cast into
    // the field and kept in finishFileHeadView for unbind.
    view = Utils.findRequiredView(source, R.id.finish_file_head, "field 'finishFileHead' and method 'onViewClicked'");
    target.finishFileHead = Utils.castView(view, R.id.finish_file_head, "field 'finishFileHead'", ImageView.class);
    finishFileHeadView = view;
    // Debouncing drops a repeat tap that arrives before the first is handled, so finish is not
    // called twice from one double tap.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked();
      }
    });
    // All remaining views are required. A layout without one of these ids makes
    // findRequiredViewAsType throw, and a view of the wrong type fails its cast check with the
    // field name in the message.
    target.fileHeadTitle = Utils.findRequiredViewAsType(source, R.id.file_head_title, "field 'fileHeadTitle'", TextView.class);
    target.fileCoOption = Utils.findRequiredViewAsType(source, R.id.file_co_option, "field 'fileCoOption'", TextView.class);
    target.NoBrowseBg = Utils.findRequiredViewAsType(source, R.id.No_browse_bg, "field 'NoBrowseBg'", ImageView.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.browse_recyler, "field 'recyclerView'", RecyclerView.class);
    target.browseHotLin = Utils.findRequiredViewAsType(source, R.id.browse_hot_lin, "field 'browseHotLin'", RelativeLayout.class);
    target.bookSize = Utils.findRequiredViewAsType(source, R.id.book_size, "field 'bookSize'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    BrowseRecordActivity target = this.target;
    // A second unbind throws instead of clearing twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.statusBarBrowse = null;
    target.finishFileHead = null;
    target.fileHeadTitle = null;
    target.fileCoOption = null;
    target.NoBrowseBg = null;
    target.recyclerView = null;
    target.browseHotLin = null;
    target.bookSize = null;

    // The stored view reference is used because target.finishFileHead has just been set to null.
    finishFileHeadView.setOnClickListener(null);
    finishFileHeadView = null;
  }
}
