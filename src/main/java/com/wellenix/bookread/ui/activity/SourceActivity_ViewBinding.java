/*
 * Connects a SourceActivity to its layout by looking up five views by id and storing them in the
 * activity's fields, with the back icon wired to the activity's no-argument onViewClicked. unbind
 * clears those fields and the listener, and it may run only once.
 */
package com.wellenix.bookread.ui.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.wellenix.bookread.R;

public class SourceActivity_ViewBinding implements Unbinder {
  private SourceActivity target;

  /**
   * Held so unbind can remove the back icon's click listener.
   */
  private View viewFinishFileHead;

  @UiThread
  public SourceActivity_ViewBinding(SourceActivity target) {
    // Uses the window's decor view as the root for every lookup.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public SourceActivity_ViewBinding(final SourceActivity target, View source) {
    this.target = target;

    View view;
    target.novelListSource = Utils.findRequiredViewAsType(source, R.id.novel_list_source, "field 'novelListSource'", TextView.class);
    view = Utils.findRequiredView(source, R.id.finish_file_head, "field 'finishFileHead' and method 'onViewClicked'");
    target.finishFileHead = Utils.castView(view, R.id.finish_file_head, "field 'finishFileHead'", ImageView.class);
    viewFinishFileHead = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        // The clicked view is dropped because the handler takes no argument; the handler only
        // closes the screen.
        target.onViewClicked();
      }
    });
    target.fileHeadTitle = Utils.findRequiredViewAsType(source, R.id.file_head_title, "field 'fileHeadTitle'", TextView.class);
    target.fileCoOption = Utils.findRequiredViewAsType(source, R.id.file_co_option, "field 'fileCoOption'", TextView.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.source_list_recyclerView, "field 'recyclerView'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SourceActivity target = this.target;
    // A null target means unbind already ran, so a second call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.novelListSource = null;
    target.finishFileHead = null;
    target.fileHeadTitle = null;
    target.fileCoOption = null;
    target.recyclerView = null;

    viewFinishFileHead.setOnClickListener(null);
    viewFinishFileHead = null;
  }
}
