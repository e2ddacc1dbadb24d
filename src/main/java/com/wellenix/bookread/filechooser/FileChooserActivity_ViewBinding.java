/*
 * Fills the four annotated view fields of FileChooserActivity by id, checking each view's type,
 * and sets them back to null on unbind. The one-argument constructor searches the activity's decor
 * view. unbind works once only: it clears target, so a second call throws IllegalStateException.
 */
package com.wellenix.bookread.filechooser;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.wellenix.bookread.R;

public class FileChooserActivity_ViewBinding implements Unbinder {
  private FileChooserActivity target;

  @UiThread
  public FileChooserActivity_ViewBinding(FileChooserActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public FileChooserActivity_ViewBinding(FileChooserActivity target, View source) {
    this.target = target;

    // The lookup fails if the id is missing from source or the view is not of the given class. The
    // quoted field name is used in that error message.
    target.finishFileHead = Utils.findRequiredViewAsType(source, R.id.finish_file_head, "field 'finishFileHead'", ImageView.class);
    target.fileHeadTitle = Utils.findRequiredViewAsType(source, R.id.file_head_title, "field 'fileHeadTitle'", TextView.class);
    target.fragmentContainer = Utils.findRequiredViewAsType(source, R.id.fragment_container, "field 'fragmentContainer'", RelativeLayout.class);
    target.fileCoOption = Utils.findRequiredViewAsType(source, R.id.file_co_option, "field 'fileCoOption'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    FileChooserActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.finishFileHead = null;
    target.fileHeadTitle = null;
    target.fragmentContainer = null;
    target.fileCoOption = null;
  }
}
