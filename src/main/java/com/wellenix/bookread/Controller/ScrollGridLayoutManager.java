/*
 * A GridLayoutManager whose vertical scrolling stays off until setScrollEnabled(true) is called.
 * Children without their own params fill the parent in both directions.
 */
package com.wellenix.bookread.Controller;

import android.content.Context;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;

/**
 * ScrollGridLayoutManager可以禁止网格列表滚动
 */
public class ScrollGridLayoutManager extends GridLayoutManager {
    /**
     * It starts false, so a newly created grid does not scroll vertically.
     */
    private boolean scrollEnabled = false;

    public ScrollGridLayoutManager(Context context, int spanCount) {
        super(context, spanCount);
    }

    public ScrollGridLayoutManager(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    @Override
    public RecyclerView.LayoutParams generateDefaultLayoutParams() {
        // Children that have no params of their own get MATCH_PARENT for both width and height.
        return new RecyclerView.LayoutParams(
                RecyclerView.LayoutParams.MATCH_PARENT,
                RecyclerView.LayoutParams.MATCH_PARENT);
    }

    public void setScrollEnabled(boolean flag) {
        this.scrollEnabled = flag;
    }

    @Override
    public boolean canScrollVertically() {
        //未开启滚动时不允许滚动
        return scrollEnabled && super.canScrollVertically();
    }

}
