/*
 * Adds a chainable setter to the adapter library's BaseViewHolder that sets a child view's
 * selected state, which drives selector drawables and state lists.
 */
package com.wellenix.bookread.Controller;

import android.support.annotation.IdRes;
import android.view.View;

import com.chad.library.adapter.base.BaseViewHolder;

public class CheckableViewHolder extends BaseViewHolder {

    public CheckableViewHolder(View view) {
        super(view);
    }

    public CheckableViewHolder setItemSelected(@IdRes int viewId, boolean flag) {
        getView(viewId).setSelected(flag);
        return this;
    }
}
