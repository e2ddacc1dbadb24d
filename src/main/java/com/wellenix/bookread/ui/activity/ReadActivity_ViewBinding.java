/*
 * Binds the views of ReadActivity's layout to the activity's fields and sends taps on fifteen of
 * them to its handlers, then undoes both in unbind. The constructor looks up each id under the
 * given root view and casts it to the field's type. Thirteen listeners forward to onClick and two
 * (reload, the next chapter) to onViewClicked. Each view that gets a listener is also kept in a
 * private field here, so unbind can detach it. Build one instance after the layout is in place and
 * call unbind once; a second call throws.
 */
package com.wellenix.bookread.ui.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.design.widget.AppBarLayout;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.wellenix.bookread.R;
import com.wellenix.bookread.ui.view.MyDrawerLayout;
import com.wellenix.bookread.ui.view.PageWidget;

public class ReadActivity_ViewBinding implements Unbinder {
  /**
   * The bound activity. It is set to null by unbind, and that null is how a repeated unbind is
   * detected.
   */
  private ReadActivity activity;

  /**
   * Views kept only so unbind can remove their click listeners. The activity's own fields are
   * cleared separately, and a view may be held here even when it has no activity field.
   */
  private View tvProgressView;

  private View rlProgressView;

  private View tvPreView;

  private View sbProgressView;

  private View tvNextView;

  private View tvDirectoryView;

  private View tvDayOrNightView;

  private View tvPageModeView;

  private View tvSettingView;

  private View bookpopBottomView;

  private View rlBottomView;

  private View tvStopReadView;

  private View reloadView;

  private View theNextChapterView;

  private View downloadChapterView;

  /**
   * Uses the window's decor view as the search root, so ids are found anywhere in the window. The
   * content must already be inflated, or the required lookups fail.
   */
  @UiThread
  public ReadActivity_ViewBinding(ReadActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ReadActivity_ViewBinding(final ReadActivity target, View source) {
    // Stored first so that unbind can later reach every field it clears through this reference.
    this.activity = target;

    // findRequiredViewAsType finds and casts in one step. A missing id or a view of another type
    // throws, and the quoted text names the field in the message.
    target.bookpage = Utils.findRequiredViewAsType(source, R.id.bookpage, "field 'bookpage'", PageWidget.class);
    // One local is reused for each view that needs both a field and a listener: it is found once,
    // cast into the field, saved for unbind, then given its listener.
    View view;
    // The description names both the field and the method, so a missing id reports everything that
    // depends on it.
    view = Utils.findRequiredView(source, R.id.tv_progress, "field 'tv_progress' and method 'onClick'");
    target.tv_progress = Utils.castView(view, R.id.tv_progress, "field 'tv_progress'", TextView.class);
    tvProgressView = view;
    // ButterKnife's DebouncingOnClickListener drops a click that follows another too quickly, then
    // passes the tapped view to target.onClick. The handler tells the sources apart by the view's
    // id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_progress, "field 'rl_progress' and method 'onClick'");
    target.rl_progress = Utils.castView(view, R.id.rl_progress, "field 'rl_progress'", RelativeLayout.class);
    rlProgressView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_pre, "field 'tv_pre' and method 'onClick'");
    target.tv_pre = Utils.castView(view, R.id.tv_pre, "field 'tv_pre'", TextView.class);
    tvPreView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    // The SeekBar gets a plain click listener like the text views; its drag changes are not bound
    // here.
    view = Utils.findRequiredView(source, R.id.sb_progress, "field 'sb_progress' and method 'onClick'");
    target.sb_progress = Utils.castView(view, R.id.sb_progress, "field 'sb_progress'", SeekBar.class);
    sbProgressView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_next, "field 'tv_next' and method 'onClick'");
    target.tv_next = Utils.castView(view, R.id.tv_next, "field 'tv_next'", TextView.class);
    tvNextView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_directory, "field 'tv_directory' and method 'onClick'");
    target.tv_directory = Utils.castView(view, R.id.tv_directory, "field 'tv_directory'", TextView.class);
    tvDirectoryView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_dayornight, "field 'tv_dayornight' and method 'onClick'");
    target.tv_dayornight = Utils.castView(view, R.id.tv_dayornight, "field 'tv_dayornight'", TextView.class);
    tvDayOrNightView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_pagemode, "field 'tv_pagemode' and method 'onClick'");
    target.tv_pagemode = Utils.castView(view, R.id.tv_pagemode, "field 'tv_pagemode'", TextView.class);
    tvPageModeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_setting, "field 'tv_setting' and method 'onClick'");
    target.tv_setting = Utils.castView(view, R.id.tv_setting, "field 'tv_setting'", TextView.class);
    tvSettingView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.bookpop_bottom, "field 'bookpop_bottom' and method 'onClick'");
    target.bookpop_bottom = Utils.castView(view, R.id.bookpop_bottom, "field 'bookpop_bottom'", LinearLayout.class);
    bookpopBottomView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_bottom, "field 'rl_bottom' and method 'onClick'");
    target.rl_bottom = Utils.castView(view, R.id.rl_bottom, "field 'rl_bottom'", RelativeLayout.class);
    rlBottomView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_stop_read, "field 'tv_stop_read' and method 'onClick'");
    target.tv_stop_read = Utils.castView(view, R.id.tv_stop_read, "field 'tv_stop_read'", TextView.class);
    tvStopReadView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    // These views are only assigned to fields. They get no listener, so unbind has nothing to
    // detach for them.
    target.rl_read_bottom = Utils.findRequiredViewAsType(source, R.id.rl_read_bottom, "field 'rl_read_bottom'", RelativeLayout.class);
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.appbar = Utils.findRequiredViewAsType(source, R.id.appbar, "field 'appbar'", AppBarLayout.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.read_list_recyclerView, "field 'recyclerView'", RecyclerView.class);
    target.left = Utils.findRequiredViewAsType(source, R.id.left, "field 'left'", RelativeLayout.class);
    target.drawerlayout = Utils.findRequiredViewAsType(source, R.id.drawerlayout, "field 'drawerlayout'", MyDrawerLayout.class);
    target.tvSectionName = Utils.findRequiredViewAsType(source, R.id.tv_section_name, "field 'tvSectionName'", TextView.class);
    // reload and theNextChapter go to onViewClicked rather than onClick, so the activity handles
    // them in a separate method.
    view = Utils.findRequiredView(source, R.id.reload, "field 'reload' and method 'onViewClicked'");
    target.reload = Utils.castView(view, R.id.reload, "field 'reload'", Button.class);
    reloadView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.the_next_chapter, "field 'theNextChapter' and method 'onViewClicked'");
    target.theNextChapter = Utils.castView(view, R.id.the_next_chapter, "field 'theNextChapter'", Button.class);
    theNextChapterView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.noData = Utils.findRequiredViewAsType(source, R.id.no_data, "field 'noData'", LinearLayout.class);
    // download_chapter has no field on the activity. downloadChapterView is the only reference
    // kept, and it exists so unbind can remove the listener.
    view = Utils.findRequiredView(source, R.id.download_chapter, "method 'onClick'");
    downloadChapterView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
  }

  /**
   * ButterKnife's CallSuper marks that an override must call this method. It may run only once per
   * binding.
   */
  @Override
  @CallSuper
  public void unbind() {
    ReadActivity target = this.activity;
    // Guards against a second unbind. activity is cleared on the next line, before any other step,
    // so a repeat call fails here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.activity = null;

    // Nulls every activity field the constructor set, so the views are no longer reachable through
    // the activity after unbinding.
    target.bookpage = null;
    target.tv_progress = null;
    target.rl_progress = null;
    target.tv_pre = null;
    target.sb_progress = null;
    target.tv_next = null;
    target.tv_directory = null;
    target.tv_dayornight = null;
    target.tv_pagemode = null;
    target.tv_setting = null;
    target.bookpop_bottom = null;
    target.rl_bottom = null;
    target.tv_stop_read = null;
    target.rl_read_bottom = null;
    target.toolbar = null;
    target.appbar = null;
    target.recyclerView = null;
    target.left = null;
    target.drawerlayout = null;
    target.tvSectionName = null;
    target.reload = null;
    target.theNextChapter = null;
    target.noData = null;

    // Each anonymous listener holds the activity. Clearing the listener drops the view's link to
    // the activity, and nulling the field drops this binding's link to the view.
    tvProgressView.setOnClickListener(null);
    tvProgressView = null;
    rlProgressView.setOnClickListener(null);
    rlProgressView = null;
    tvPreView.setOnClickListener(null);
    tvPreView = null;
    sbProgressView.setOnClickListener(null);
    sbProgressView = null;
    tvNextView.setOnClickListener(null);
    tvNextView = null;
    tvDirectoryView.setOnClickListener(null);
    tvDirectoryView = null;
    tvDayOrNightView.setOnClickListener(null);
    tvDayOrNightView = null;
    tvPageModeView.setOnClickListener(null);
    tvPageModeView = null;
    tvSettingView.setOnClickListener(null);
    tvSettingView = null;
    bookpopBottomView.setOnClickListener(null);
    bookpopBottomView = null;
    rlBottomView.setOnClickListener(null);
    rlBottomView = null;
    tvStopReadView.setOnClickListener(null);
    tvStopReadView = null;
    reloadView.setOnClickListener(null);
    reloadView = null;
    theNextChapterView.setOnClickListener(null);
    theNextChapterView = null;
    downloadChapterView.setOnClickListener(null);
    downloadChapterView = null;
  }
}
