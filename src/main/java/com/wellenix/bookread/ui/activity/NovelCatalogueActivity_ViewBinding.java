/*
 * Binds NovelCatalogueActivity's annotated view fields by id and connects the header's back image
 * to onViewClicked; unbind undoes both. Each lookup goes through Butter Knife's Utils, which
 * throws when a required view is missing or has the wrong type.
 */
package com.wellenix.bookread.ui.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.wellenix.bookread.R;

public class NovelCatalogueActivity_ViewBinding implements Unbinder {
  private NovelCatalogueActivity target;

  /**
   * Kept so that unbind can detach the click listener from the same view.
   */
  private View finishFileHeadView;

  @UiThread
  public NovelCatalogueActivity_ViewBinding(NovelCatalogueActivity target) {
    // Looks up views inside the activity window's decor view.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public NovelCatalogueActivity_ViewBinding(final NovelCatalogueActivity target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.finish_file_head, "field 'finishFileHead' and method 'onViewClicked'");
    target.finishFileHead = Utils.castView(view, R.id.finish_file_head, "field 'finishFileHead'", ImageView.class);
    finishFileHeadView = view;
    // Butter Knife's debouncing listener drops rapid repeat clicks, so quick double taps do not
    // call finish twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked();
      }
    });
    target.fileHeadTitle = Utils.findRequiredViewAsType(source, R.id.file_head_title, "field 'fileHeadTitle'", TextView.class);
    target.fileCoOption = Utils.findRequiredViewAsType(source, R.id.file_co_option, "field 'fileCoOption'", TextView.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.novel_list_recyclerView, "field 'recyclerView'", RecyclerView.class);
    target.tvSectionCount = Utils.findRequiredViewAsType(source, R.id.tv_section_count, "field 'tvSectionCount'", TextView.class);
    target.tvSectionSelection = Utils.findRequiredViewAsType(source, R.id.tv_section_selection, "field 'tvSectionSelection'", TextView.class);
    target.llSectionSelection = Utils.findRequiredViewAsType(source, R.id.ll_section_selection, "field 'llSectionSelection'", LinearLayout.class);
    target.novelListText = Utils.findRequiredViewAsType(source, R.id.novel_list_text, "field 'novelListText'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    NovelCatalogueActivity target = this.target;
    // target is cleared on the first unbind, so a second call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulls every bound field so the activity no longer holds its views.
    target.finishFileHead = null;
    target.fileHeadTitle = null;
    target.fileCoOption = null;
    target.recyclerView = null;
    target.tvSectionCount = null;
    target.tvSectionSelection = null;
    target.llSectionSelection = null;
    target.novelListText = null;

    finishFileHeadView.setOnClickListener(null);
    finishFileHeadView = null;
  }
}
