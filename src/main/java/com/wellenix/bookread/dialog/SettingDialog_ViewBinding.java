/*
 * Looks up the dialog's child views by resource id, stores each in a matching field on the
 * SettingDialog, and sends clicks from 24 of them to the dialog's single onClick(View) method. The
 * seek bar and the tv_size text view are bound but get no listener. The constructors must run on
 * the UI thread before the dialog touches any bound field. unbind() undoes both steps and may be
 * called only once per binding.
 */
package com.wellenix.bookread.dialog;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.wellenix.bookread.R;
import com.wellenix.bookread.ui.view.CircleImageView;

/**
 * Holds the two references needed to undo the binding: the dialog, and each view that got a click
 * listener. The dialog's own fields alone would not be enough, because unbind() nulls them first.
 */
public class SettingDialog_ViewBinding implements Unbinder {
  /**
   * Set by the constructor and cleared by unbind(), so null here means the binding has already
   * been released.
   */
  private SettingDialog target;

  /**
   * Kept only so unbind() can detach this listener. The same holds for every viewXxx field below.
   */
  private View viewTvDark;

  private View viewTvBright;

  private View viewTvXitong;

  private View viewTvSubtract;

  private View viewTvAdd;

  private View viewTvQihei;

  private View viewTvDefault;

  private View viewIvBgDefault;

  private View viewIvBg1;

  private View viewIvBg2;

  private View viewIvBg3;

  private View viewIvBg4;

  private View viewTvSizeDefault;

  private View viewTvFzxinghei;

  private View viewTvFzkatong;

  private View viewTvBysong;

  private View viewTvSimulation;

  private View viewTvCover;

  private View viewTvSlide;

  private View viewTvNone;

  private View viewSpaceBetween1;

  private View viewSpaceBetween2;

  private View viewSpaceBetween3;

  private View viewVolumePaging;

  /**
   * Convenience constructor for a dialog whose content is already set, so the lookup starts at the
   * window's root view.
   */
  @UiThread
  public SettingDialog_ViewBinding(SettingDialog target) {
    // getWindow() is non-null for a created Dialog, but the decor view only contains the layout
    // once the content view has been set. Otherwise the first required lookup below throws.
    this(target, target.getWindow().getDecorView());
  }

  /**
   * Binds against an explicit root view, so a caller can pass any ancestor of the dialog's layout.
   * The steps are fixed, and each clickable view takes three: find it, cast it into the dialog's
   * field, then keep the raw view and attach a listener.
   */
  @UiThread
  public SettingDialog_ViewBinding(final SettingDialog target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws IllegalStateException naming this description if the id is absent
    // under source. A layout missing any one of these ids fails the whole binding at construction,
    // not later on first use.
    view = Utils.findRequiredView(source, R.id.tv_dark, "field 'tv_dark' and method 'onClick'");
    // castView throws IllegalStateException if the found view is not the declared class. Changing
    // a widget's type in the layout XML means changing it here and in the dialog's field together.
    target.tv_dark = Utils.castView(view, R.id.tv_dark, "field 'tv_dark'", ImageView.class);
    // Stored separately from target.tv_dark so unbind() can still reach the view after the
    // target's field is nulled.
    viewTvDark = view;
    // Every listener in this constructor forwards to the same target.onClick. The handler must
    // tell the sources apart by the View it receives, usually by its id. The debouncing base class
    // drops rapid repeated clicks, so a double tap normally yields one call.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    // Bound with no listener, so no onClick reaches the dialog from the seek bar. Any reaction to
    // it must be wired inside the dialog itself.
    target.sb_brightness = Utils.findRequiredViewAsType(source, R.id.sb_brightness, "field 'sb_brightness'", SeekBar.class);
    view = Utils.findRequiredView(source, R.id.tv_bright, "field 'tv_bright' and method 'onClick'");
    target.tv_bright = Utils.castView(view, R.id.tv_bright, "field 'tv_bright'", ImageView.class);
    viewTvBright = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_xitong, "field 'tv_xitong' and method 'onClick'");
    target.tv_xitong = Utils.castView(view, R.id.tv_xitong, "field 'tv_xitong'", TextView.class);
    viewTvXitong = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_subtract, "field 'tv_subtract' and method 'onClick'");
    target.tv_subtract = Utils.castView(view, R.id.tv_subtract, "field 'tv_subtract'", TextView.class);
    viewTvSubtract = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    // Display-only text view: bound like the others but not clickable through this class, and
    // absent from the viewXxx fields.
    target.tv_size = Utils.findRequiredViewAsType(source, R.id.tv_size, "field 'tv_size'", TextView.class);
    view = Utils.findRequiredView(source, R.id.tv_add, "field 'tv_add' and method 'onClick'");
    target.tv_add = Utils.castView(view, R.id.tv_add, "field 'tv_add'", TextView.class);
    viewTvAdd = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_qihei, "field 'tv_qihei' and method 'onClick'");
    target.tv_qihei = Utils.castView(view, R.id.tv_qihei, "field 'tv_qihei'", TextView.class);
    viewTvQihei = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_default, "field 'tv_default' and method 'onClick'");
    target.tv_default = Utils.castView(view, R.id.tv_default, "field 'tv_default'", TextView.class);
    viewTvDefault = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    // The background swatches from here to iv_bg_4 are cast to CircleImageView. Each layout entry
    // must use that custom view class or the cast throws.
    view = Utils.findRequiredView(source, R.id.iv_bg_default, "field 'iv_bg_default' and method 'onClick'");
    target.iv_bg_default = Utils.castView(view, R.id.iv_bg_default, "field 'iv_bg_default'", CircleImageView.class);
    viewIvBgDefault = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    // The resource id is iv_bg_1 while the dialog field is iv_bg1. The description strings use the
    // field name, so an error message names the field, not the id.
    view = Utils.findRequiredView(source, R.id.iv_bg_1, "field 'iv_bg1' and method 'onClick'");
    target.iv_bg1 = Utils.castView(view, R.id.iv_bg_1, "field 'iv_bg1'", CircleImageView.class);
    viewIvBg1 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_bg_2, "field 'iv_bg2' and method 'onClick'");
    target.iv_bg2 = Utils.castView(view, R.id.iv_bg_2, "field 'iv_bg2'", CircleImageView.class);
    viewIvBg2 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_bg_3, "field 'iv_bg3' and method 'onClick'");
    target.iv_bg3 = Utils.castView(view, R.id.iv_bg_3, "field 'iv_bg3'", CircleImageView.class);
    viewIvBg3 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_bg_4, "field 'iv_bg4' and method 'onClick'");
    target.iv_bg4 = Utils.castView(view, R.id.iv_bg_4, "field 'iv_bg4'", CircleImageView.class);
    viewIvBg4 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_size_default, "field 'tv_size_default' and method 'onClick'");
    target.tv_size_default = Utils.castView(view, R.id.tv_size_default, "field 'tv_size_default'", TextView.class);
    viewTvSizeDefault = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_fzxinghei, "field 'tv_fzxinghei' and method 'onClick'");
    target.tv_fzxinghei = Utils.castView(view, R.id.tv_fzxinghei, "field 'tv_fzxinghei'", TextView.class);
    viewTvFzxinghei = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_fzkatong, "field 'tv_fzkatong' and method 'onClick'");
    target.tv_fzkatong = Utils.castView(view, R.id.tv_fzkatong, "field 'tv_fzkatong'", TextView.class);
    viewTvFzkatong = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_bysong, "field 'tv_bysong' and method 'onClick'");
    target.tv_bysong = Utils.castView(view, R.id.tv_bysong, "field 'tv_bysong'", TextView.class);
    viewTvBysong = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_simulation, "field 'tv_simulation' and method 'onClick'");
    target.tv_simulation = Utils.castView(view, R.id.tv_simulation, "field 'tv_simulation'", TextView.class);
    viewTvSimulation = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_cover, "field 'tv_cover' and method 'onClick'");
    target.tv_cover = Utils.castView(view, R.id.tv_cover, "field 'tv_cover'", TextView.class);
    viewTvCover = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_slide, "field 'tv_slide' and method 'onClick'");
    target.tv_slide = Utils.castView(view, R.id.tv_slide, "field 'tv_slide'", TextView.class);
    viewTvSlide = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_none, "field 'tv_none' and method 'onClick'");
    target.tv_none = Utils.castView(view, R.id.tv_none, "field 'tv_none'", TextView.class);
    viewTvNone = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    // Clickable layouts are cast to LinearLayout, so a click anywhere inside them not consumed by
    // a child reaches onClick with the layout as v.
    view = Utils.findRequiredView(source, R.id.space_between1, "field 'spaceBetween1' and method 'onClick'");
    target.spaceBetween1 = Utils.castView(view, R.id.space_between1, "field 'spaceBetween1'", LinearLayout.class);
    viewSpaceBetween1 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.space_between2, "field 'spaceBetween2' and method 'onClick'");
    target.spaceBetween2 = Utils.castView(view, R.id.space_between2, "field 'spaceBetween2'", LinearLayout.class);
    viewSpaceBetween2 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.space_between3, "field 'spaceBetween3' and method 'onClick'");
    target.spaceBetween3 = Utils.castView(view, R.id.space_between3, "field 'spaceBetween3'", LinearLayout.class);
    viewSpaceBetween3 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    // Last binding: every field on the target is assigned only if all earlier lookups succeeded,
    // since any failure throws out of the constructor.
    view = Utils.findRequiredView(source, R.id.volume_paging, "field 'volumePaging' and method 'onClick'");
    target.volumePaging = Utils.castView(view, R.id.volume_paging, "field 'volumePaging'", TextView.class);
    viewVolumePaging = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    SettingDialog target = this.target;
    // A second call throws instead of silently doing nothing, because the first call already
    // cleared target and each view field.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before the field resets so this binding drops its hold on the dialog even if a later
    // line fails.
    this.target = null;

    // Nulls all 26 view fields the constructor assigned, including sb_brightness and tv_size.
    // After this the dialog must not read any of them.
    target.tv_dark = null;
    target.sb_brightness = null;
    target.tv_bright = null;
    target.tv_xitong = null;
    target.tv_subtract = null;
    target.tv_size = null;
    target.tv_add = null;
    target.tv_qihei = null;
    target.tv_default = null;
    target.iv_bg_default = null;
    target.iv_bg1 = null;
    target.iv_bg2 = null;
    target.iv_bg3 = null;
    target.iv_bg4 = null;
    target.tv_size_default = null;
    target.tv_fzxinghei = null;
    target.tv_fzkatong = null;
    target.tv_bysong = null;
    target.tv_simulation = null;
    target.tv_cover = null;
    target.tv_slide = null;
    target.tv_none = null;
    target.spaceBetween1 = null;
    target.spaceBetween2 = null;
    target.spaceBetween3 = null;
    target.volumePaging = null;

    // Detaching the listener removes the path from the view back to the dialog. A stray click
    // after unbind() then cannot call onClick on a dialog whose fields are already null.
    viewTvDark.setOnClickListener(null);
    viewTvDark = null;
    viewTvBright.setOnClickListener(null);
    viewTvBright = null;
    viewTvXitong.setOnClickListener(null);
    viewTvXitong = null;
    viewTvSubtract.setOnClickListener(null);
    viewTvSubtract = null;
    viewTvAdd.setOnClickListener(null);
    viewTvAdd = null;
    viewTvQihei.setOnClickListener(null);
    viewTvQihei = null;
    viewTvDefault.setOnClickListener(null);
    viewTvDefault = null;
    viewIvBgDefault.setOnClickListener(null);
    viewIvBgDefault = null;
    viewIvBg1.setOnClickListener(null);
    viewIvBg1 = null;
    viewIvBg2.setOnClickListener(null);
    viewIvBg2 = null;
    viewIvBg3.setOnClickListener(null);
    viewIvBg3 = null;
    viewIvBg4.setOnClickListener(null);
    viewIvBg4 = null;
    viewTvSizeDefault.setOnClickListener(null);
    viewTvSizeDefault = null;
    viewTvFzxinghei.setOnClickListener(null);
    viewTvFzxinghei = null;
    viewTvFzkatong.setOnClickListener(null);
    viewTvFzkatong = null;
    viewTvBysong.setOnClickListener(null);
    viewTvBysong = null;
    viewTvSimulation.setOnClickListener(null);
    viewTvSimulation = null;
    viewTvCover.setOnClickListener(null);
    viewTvCover = null;
    viewTvSlide.setOnClickListener(null);
    viewTvSlide = null;
    viewTvNone.setOnClickListener(null);
    viewTvNone = null;
    viewSpaceBetween1.setOnClickListener(null);
    viewSpaceBetween1 = null;
    viewSpaceBetween2.setOnClickListener(null);
    viewSpaceBetween2 = null;
    viewSpaceBetween3.setOnClickListener(null);
    viewSpaceBetween3 = null;
    // The view references are dropped only after their listeners are removed, since
    // setOnClickListener needs the live view.
    viewVolumePaging.setOnClickListener(null);
    viewVolumePaging = null;
  }
}
