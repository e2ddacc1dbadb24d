/*
 * Makes every view holder this BaseQuickAdapter subclass builds a CheckableViewHolder by routing
 * both library hooks, onCreateDefViewHolder and createBaseViewHolder, into createHolder and
 * createHolderFromView. A subclass that overrides createHolderFromView changes the holder type for
 * both creation paths at once.
 */
package com.wellenix.bookread.ui.adapter;

import android.view.View;
import android.view.ViewGroup;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.wellenix.bookread.Controller.CheckableViewHolder;

import java.util.List;

public abstract class BaseHolderAdapter<T> extends BaseQuickAdapter {
    public BaseHolderAdapter(int layoutResId, List data) {
        super(layoutResId, data);
    }

    public BaseHolderAdapter(List data) {
        super(data);
    }

    @Override
    protected BaseViewHolder onCreateDefViewHolder(ViewGroup parent, int viewType) {
        return createHolder(parent, viewType);
    }

    @Override
    protected BaseViewHolder createBaseViewHolder(View view) {
        return createHolderFromView(view);
    }

    protected CheckableViewHolder createHolder(ViewGroup parent, int viewType) {
        // Inflates the layout for viewType through the library's getItemView, then wraps the view
        // with createHolderFromView, so holder construction happens in a single place.
        return createHolderFromView(getItemView(viewType, parent));
    }

    protected CheckableViewHolder createHolderFromView(View view) {
        return new CheckableViewHolder(view);
    }
}
