/*
 * Binds the views of a NovelDetailsActivity layout to the activity's fields, sends clicks on six
 * of them to the activity's onViewClicked(View), and undoes both in unbind. The constructor
 * searches a source view for each required id, casts the result to the field's type and stores it
 * on the target. Clickable views also go into private fields here, because unbind needs them to
 * detach listeners after it has nulled the activity's own fields. unbind clears target first, so a
 * second call throws IllegalStateException.
 */
package com.wellenix.bookread.ui.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ms.square.android.expandabletextview.ExpandableTextView;
import com.wellenix.bookread.R;

public class NovelDetailsActivity_ViewBinding implements Unbinder {
  /**
   * Activity whose fields are filled. unbind nulls it, and a null here is how a repeated unbind is
   * detected.
   */
  private NovelDetailsActivity target;

  /**
   * This and the five fields below keep the views that got click listeners. After unbind has
   * nulled the activity's fields, they are the only way to reach those views and detach the
   * listeners.
   */
  private View finishFileHeadView;

private View addBookcaseView;

private View freeTrialsView;

private View updateChapterView;

private View directoryLinView;

private View inABatchView;

@UiThread
  public NovelDetailsActivity_ViewBinding(NovelDetailsActivity target) {
    // Searches from the window's decor view, so any id anywhere in the activity's window can be
    // found.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public NovelDetailsActivity_ViewBinding(final NovelDetailsActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws if the id is absent. The quoted text names the field and method for
    // that error. Each clickable view is looked up once, cast for the field, kept here and given a
    // listener.
    view = Utils.findRequiredView(source, R.id.finish_file_head, "field 'finishFileHead' and method 'onViewClicked'");
    target.finishFileHead = Utils.castView(view, R.id.finish_file_head, "field 'finishFileHead'", ImageView.class);
    finishFileHeadView = view;
    // DebouncingOnClickListener filters rapid repeat clicks before calling doClick.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        // Passes the clicked view so the one handler can tell the six sources apart.
        target.onViewClicked(clickedView);
      }
    });
    // findRequiredViewAsType does the lookup and the cast in one call. It is used for the views
    // that need no listener.
    target.fileHeadTitle = Utils.findRequiredViewAsType(source, R.id.file_head_title, "field 'fileHeadTitle'", TextView.class);
    target.fileCoOption = Utils.findRequiredViewAsType(source, R.id.file_co_option, "field 'fileCoOption'", TextView.class);
    target.novelDetailsImg = Utils.findRequiredViewAsType(source, R.id.novel_details_img, "field 'novelDetailsImg'", ImageView.class);
    target.novelDetName = Utils.findRequiredViewAsType(source, R.id.novel_det_name, "field 'novelDetName'", TextView.class);
    target.novelDetailsAuthor = Utils.findRequiredViewAsType(source, R.id.novel_details_author, "field 'novelDetailsAuthor'", TextView.class);
    target.novelDetailsNumber = Utils.findRequiredViewAsType(source, R.id.novel_details_number, "field 'novelDetailsNumber'", TextView.class);
    target.novelDetailsState = Utils.findRequiredViewAsType(source, R.id.novel_details_state, "field 'novelDetailsState'", TextView.class);
    target.novelDetailsPrice = Utils.findRequiredViewAsType(source, R.id.novel_details_price, "field 'novelDetailsPrice'", TextView.class);
    target.startReading = Utils.findRequiredViewAsType(source, R.id.start_reading, "field 'startReading'", TextView.class);
    target.expandableText = Utils.findRequiredViewAsType(source, R.id.expandable_text, "field 'expandableText'", TextView.class);
    target.expandCollapse = Utils.findRequiredViewAsType(source, R.id.expand_collapse, "field 'expandCollapse'", ImageButton.class);
    target.expandTextView = Utils.findRequiredViewAsType(source, R.id.expand_text_view, "field 'expandTextView'", ExpandableTextView.class);
    target.viewDirectory = Utils.findRequiredViewAsType(source, R.id.view_directory, "field 'viewDirectory'", TextView.class);
    target.myScrollView = Utils.findRequiredViewAsType(source, R.id.myScrollView, "field 'myScrollView'", ScrollView.class);
    // Follows the same find, cast, keep and listen sequence as the back button above.
    view = Utils.findRequiredView(source, R.id.add_bookcase, "field 'addBookcase' and method 'onViewClicked'");
    target.addBookcase = Utils.castView(view, R.id.add_bookcase, "field 'addBookcase'", TextView.class);
    addBookcaseView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.free_trials, "field 'freeTrials' and method 'onViewClicked'");
    target.freeTrials = Utils.castView(view, R.id.free_trials, "field 'freeTrials'", TextView.class);
    freeTrialsView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    target.recommendRecyclerView = Utils.findRequiredViewAsType(source, R.id.recommend_RecyclerView, "field 'recommendRecyclerView'", RecyclerView.class);
    target.topBg = Utils.findRequiredViewAsType(source, R.id.statusBar_top_bg, "field 'topBg'", TextView.class);
    target.newestChapter = Utils.findRequiredViewAsType(source, R.id.newest_chapter, "field 'newestChapter'", TextView.class);
    view = Utils.findRequiredView(source, R.id.update_chapter, "field 'updateChapter' and method 'onViewClicked'");
    target.updateChapter = Utils.castView(view, R.id.update_chapter, "field 'updateChapter'", LinearLayout.class);
    updateChapterView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.directory_lin, "field 'directoryLin' and method 'onViewClicked'");
    target.directoryLin = Utils.castView(view, R.id.directory_lin, "field 'directoryLin'", LinearLayout.class);
    directoryLinView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    target.novelClickCount = Utils.findRequiredViewAsType(source, R.id.novel_click_count, "field 'novelClickCount'", TextView.class);
    view = Utils.findRequiredView(source, R.id.in_a_batch, "field 'inABatch' and method 'onViewClicked'");
    target.inABatch = Utils.castView(view, R.id.in_a_batch, "field 'inABatch'", TextView.class);
    inABatchView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    target.numberText = Utils.findRequiredViewAsType(source, R.id.number_text, "field 'numberText'", TextView.class);
    target.launchTime = Utils.findRequiredViewAsType(source, R.id.launch_time, "field 'launchTime'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    NovelDetailsActivity target = this.target;
    // A second call fails here rather than running setOnClickListener on views that are already
    // null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // target is cleared before its fields are, so the local copy is what the lines below write
    // through.
    this.target = null;

    // Nulling every bound field leaves the activity holding no view references after unbinding.
    target.finishFileHead = null;
    target.fileHeadTitle = null;
    target.fileCoOption = null;
    target.novelDetailsImg = null;
    target.novelDetName = null;
    target.novelDetailsAuthor = null;
    target.novelDetailsNumber = null;
    target.novelDetailsState = null;
    target.novelDetailsPrice = null;
    target.startReading = null;
    target.expandableText = null;
    target.expandCollapse = null;
    target.expandTextView = null;
    target.viewDirectory = null;
    target.myScrollView = null;
    target.addBookcase = null;
    target.freeTrials = null;
    target.recommendRecyclerView = null;
    target.topBg = null;
    target.newestChapter = null;
    target.updateChapter = null;
    target.directoryLin = null;
    target.novelClickCount = null;
    target.inABatch = null;
    target.numberText = null;
    target.launchTime = null;

    // Each listener's inner class captures target, so detaching the listeners releases the
    // activity from these views.
    finishFileHeadView.setOnClickListener(null);
    finishFileHeadView = null;
    addBookcaseView.setOnClickListener(null);
    addBookcaseView = null;
    freeTrialsView.setOnClickListener(null);
    freeTrialsView = null;
    updateChapterView.setOnClickListener(null);
    updateChapterView = null;
    directoryLinView.setOnClickListener(null);
    directoryLinView = null;
    inABatchView.setOnClickListener(null);
    inABatchView = null;
  }
}
