package com.wellenix.bookread.ui.adapter;

import android.view.View;
import android.view.ViewGroup;

import com.chad.library.adapter.base.c_2;
import com.chad.library.adapter.base.e_2;
import com.wellenix.bookread.Controller.CheckableViewHolder;

import java.util.List;

public abstract class BaseHolderAdapter<T> extends c_2 {
    public BaseHolderAdapter(int layoutResId, List data) {
        super(layoutResId, data);
    }

    public BaseHolderAdapter(List data) {
        super(data);
    }

    /**
     * Both creation paths end in createHolderFromView, so overriding that one method changes the
     * holder type for every row. By default each holder is a CheckableViewHolder.
     */
    @Override
    protected e_2 e(ViewGroup parent, int viewType) {
        return createHolder(parent, viewType);
    }

    @Override
    protected e_2 a(View view) {
        return createHolderFromView(view);
    }

    protected CheckableViewHolder createHolder(ViewGroup parent, int viewType) {
        return createHolderFromView(b(viewType, parent));
    }

    protected CheckableViewHolder createHolderFromView(View view) {
        return new CheckableViewHolder(view);
    }
}
