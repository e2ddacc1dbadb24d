package com.wellenix.bookread.Controller;

import android.support.annotation.v;
import android.view.View;

import com.chad.library.adapter.base.BaseViewHolder;

public class CheckableViewHolder extends BaseViewHolder {

    public CheckableViewHolder(View view) {
        super(view);
    }

    public CheckableViewHolder setItemSelected(@v int viewId, boolean flag) {
        getView(viewId).setSelected(flag);
        return this;
    }
}
