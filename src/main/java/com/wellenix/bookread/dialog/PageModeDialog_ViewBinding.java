/*
 * Wires PageModeDialog to its layout by finding five required TextViews in a source view and
 * storing them in the dialog's fields. Each view gets a debounced click listener that forwards to
 * the dialog's single onClick, which must tell them apart by the clicked view. The views are also
 * kept here so unbind can detach those listeners later. Unbind must be called at most once, after
 * construction.
 */
package com.wellenix.bookread.dialog;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.wellenix.bookread.R;

public class PageModeDialog_ViewBinding implements Unbinder {
  /**
   * Non-null from construction until unbind; unbind uses it to detect a repeat call.
   */
  private PageModeDialog target;

  /**
   * Kept only so unbind can remove this view's click listener.
   */
  private View viewSimulation;

  private View viewCover;

  private View viewSlide;

  private View viewCancelRead;

  private View viewConfirmRead;

  @UiThread
  public PageModeDialog_ViewBinding(PageModeDialog target) {
    // Searches the dialog window's decor view, so the dialog's content must already be set or the
    // lookups below fail.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public PageModeDialog_ViewBinding(final PageModeDialog target, View source) {
    this.target = target;

    View view;
    // The description string only feeds the error raised when the id is absent from the source
    // hierarchy, so a layout missing this id fails at bind time rather than later.
    view = Utils.findRequiredView(source, R.id.tv_simulation, "field 'tv_simulation' and method 'onClick'");
    target.tv_simulation = Utils.castView(view, R.id.tv_simulation, "field 'tv_simulation'", TextView.class);
    viewSimulation = view;
    // The debouncing listener drops repeat clicks that arrive before the previous one has been
    // handled, so a double tap reaches onClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    // Same find, cast, keep and listen steps as above, repeated for each of the remaining four
    // ids.
    view = Utils.findRequiredView(source, R.id.tv_cover, "field 'tv_cover' and method 'onClick'");
    target.tv_cover = Utils.castView(view, R.id.tv_cover, "field 'tv_cover'", TextView.class);
    viewCover = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_slide, "field 'tv_slide' and method 'onClick'");
    target.tv_slide = Utils.castView(view, R.id.tv_slide, "field 'tv_slide'", TextView.class);
    viewSlide = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.cancel_read, "field 'cancelRead' and method 'onClick'");
    target.cancelRead = Utils.castView(view, R.id.cancel_read, "field 'cancelRead'", TextView.class);
    viewCancelRead = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.confirm_read, "field 'confirmRead' and method 'onClick'");
    target.confirmRead = Utils.castView(view, R.id.confirm_read, "field 'confirmRead'", TextView.class);
    viewConfirmRead = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    PageModeDialog target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before the rest, so a second unbind hits the check above and throws.
    this.target = null;

    target.tv_simulation = null;
    target.tv_cover = null;
    target.tv_slide = null;
    target.cancelRead = null;
    target.confirmRead = null;

    // Removing listeners stops these views from keeping the dialog reachable through the anonymous
    // listeners' captured target.
    viewSimulation.setOnClickListener(null);
    viewSimulation = null;
    viewCover.setOnClickListener(null);
    viewCover = null;
    viewSlide.setOnClickListener(null);
    viewSlide = null;
    viewCancelRead.setOnClickListener(null);
    viewCancelRead = null;
    viewConfirmRead.setOnClickListener(null);
    viewConfirmRead = null;
  }
}
