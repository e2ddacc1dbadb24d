/*
 * Binds the bookmark ListView in BookMarkFragment's layout to the fragment's lv_bookmark field,
 * and clears that field when unbind runs.
 */
package com.wellenix.bookread.ui.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ListView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.wellenix.bookread.R;

public class BookMarkFragment_ViewBinding implements Unbinder {
    private BookMarkFragment fragment;

    @UiThread
    public BookMarkFragment_ViewBinding(BookMarkFragment fragment, View view) {
        this.fragment = fragment;
        // Throws if the layout has no lv_bookmark id, naming the field in the message.
        fragment.lv_bookmark = Utils.findRequiredViewAsType(view, R.id.lv_bookmark, "field 'lv_bookmark'", ListView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        // Nulling fragment before clearing marks the binding as used, so a repeated unbind throws.
        BookMarkFragment target = fragment;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        fragment = null;

        target.lv_bookmark = null;
    }
}
