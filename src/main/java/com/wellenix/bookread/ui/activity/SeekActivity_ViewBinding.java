/*
 * Connects a SeekActivity to its layout. The constructor looks up each view by id, casts it and
 * stores it in the activity's fields, and wires four of those views to the activity's single
 * onViewClicked(View) handler. The clickable views are also kept here so unbind can later detach
 * their listeners. unbind reverses the constructor by clearing the activity's fields and the
 * listeners, and it may be called only once per instance.
 */
package com.wellenix.bookread.ui.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.wellenix.bookread.R;
import com.wellenix.bookread.ui.view.MyEditText;

public class SeekActivity_ViewBinding implements Unbinder {
  /**
   * Set by the constructor and cleared by unbind; a null value marks the bindings as already
   * released.
   */
  private SeekActivity target;

  /**
   * Kept only so unbind can remove this view's click listener; the same holds for the next three
   * fields.
   */
  private View viewFinishSeek;

  private View viewSeekBtn;

  private View viewRemoveHistory;

  private View viewSeekClick;

  @UiThread
  public SeekActivity_ViewBinding(SeekActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public SeekActivity_ViewBinding(final SeekActivity target, View source) {
    this.target = target;

    View view;
    // The description string names the field and method and appears in the exception thrown when
    // the id is missing from the layout; castView likewise throws if the view is not an ImageView.
    view = Utils.findRequiredView(source, R.id.finish_seek, "field 'finishSeek' and method 'onViewClicked'");
    target.finishSeek = Utils.castView(view, R.id.finish_seek, "field 'finishSeek'", ImageView.class);
    viewFinishSeek = view;
    // DebouncingOnClickListener ignores repeat taps that land before the previous click has been
    // handled. Every listener here passes the clicked view on, so onViewClicked receives that view
    // and must tell the four buttons apart itself.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    // Views with no click handler are looked up and cast in one call and need no field in this
    // class.
    target.novelInputBox = Utils.findRequiredViewAsType(source, R.id.novel_input_box, "field 'novelInputBox'", MyEditText.class);
    target.seekRecyclerview = Utils.findRequiredViewAsType(source, R.id.seek_recyclerview, "field 'seekRecyclerview'", RecyclerView.class);
    target.seekHistoryLin = Utils.findRequiredViewAsType(source, R.id.seek_history_lin, "field 'seekHistoryLin'", LinearLayout.class);
    target.seekHotRecyclerview = Utils.findRequiredViewAsType(source, R.id.seek_hot_recyclerview, "field 'seekHotRecyclerview'", RecyclerView.class);
    target.seekHotLin = Utils.findRequiredViewAsType(source, R.id.seek_hot_lin, "field 'seekHotLin'", RelativeLayout.class);
    view = Utils.findRequiredView(source, R.id.seek_btn, "field 'seekBtn' and method 'onViewClicked'");
    target.seekBtn = Utils.castView(view, R.id.seek_btn, "field 'seekBtn'", TextView.class);
    viewSeekBtn = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.remove_history, "field 'removeHistory' and method 'onViewClicked'");
    target.removeHistory = Utils.castView(view, R.id.remove_history, "field 'removeHistory'", ImageView.class);
    viewRemoveHistory = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.seekStatusBar = Utils.findRequiredViewAsType(source, R.id.seek_status_bar, "field 'seekStatusBar'", TextView.class);
    target.NoSeekBg = Utils.findRequiredViewAsType(source, R.id.No_seek_bg, "field 'NoSeekBg'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.seek_click, "field 'seekClick' and method 'onViewClicked'");
    target.seekClick = Utils.castView(view, R.id.seek_click, "field 'seekClick'", TextView.class);
    viewSeekClick = view;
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
    SeekActivity target = this.target;
    // A second call throws rather than silently clearing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.finishSeek = null;
    target.novelInputBox = null;
    target.seekRecyclerview = null;
    target.seekHistoryLin = null;
    target.seekHotRecyclerview = null;
    target.seekHotLin = null;
    target.seekBtn = null;
    target.removeHistory = null;
    target.seekStatusBar = null;
    target.NoSeekBg = null;
    target.seekClick = null;

    // Removing the listeners drops the anonymous classes that hold the activity, so these views no
    // longer reference it.
    viewFinishSeek.setOnClickListener(null);
    viewFinishSeek = null;
    viewSeekBtn.setOnClickListener(null);
    viewSeekBtn = null;
    viewRemoveHistory.setOnClickListener(null);
    viewRemoveHistory = null;
    viewSeekClick.setOnClickListener(null);
    viewSeekClick = null;
  }
}
