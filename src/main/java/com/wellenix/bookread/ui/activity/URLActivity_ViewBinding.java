/*
 * Connects a URLActivity to its layout by looking up five views by id, casting each to its
 * expected type and storing it in the activity's fields. No click handlers are bound, so unbind
 * only clears those fields.
 */
package com.wellenix.bookread.ui.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.wellenix.bookread.R;

public class URLActivity_ViewBinding implements Unbinder {
  private URLActivity target;

  @UiThread
  public URLActivity_ViewBinding(URLActivity target) {
    // Uses the window's decor view as the root for every lookup.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public URLActivity_ViewBinding(URLActivity target, View source) {
    this.target = target;

    // Each lookup throws if the id is absent or the view has a different type, and the message
    // names the field.
    target.finishHead = Utils.findRequiredViewAsType(source, R.id.finish_head, "field 'finishHead'", ImageView.class);
    target.headTitle = Utils.findRequiredViewAsType(source, R.id.head_title, "field 'headTitle'", TextView.class);
    target.mWebView = Utils.findRequiredViewAsType(source, R.id.news_webview, "field 'mWebView'", WebView.class);
    target.mProgressbar = Utils.findRequiredViewAsType(source, R.id.mProgressbar, "field 'mProgressbar'", ProgressBar.class);
    target.UrlSeekStatusBar = Utils.findRequiredViewAsType(source, R.id.Url_seekStatus_Bar, "field 'UrlSeekStatusBar'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    URLActivity target = this.target;
    // A second unbind call throws instead of clearing the fields again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.finishHead = null;
    target.headTitle = null;
    target.mWebView = null;
    target.mProgressbar = null;
    target.UrlSeekStatusBar = null;
  }
}
