/*
 * A LinearLayoutManager that refuses vertical scrolling until setScrollEnabled(true) is called,
 * and gives children without their own params full width and content height. Horizontal scrolling
 * is left to the parent class.
 */
package com.wellenix.bookread.Controller;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;

/**
 * ScrollLinearLayoutManager可以禁止线性列表滚动
 */

public class ScrollLinearLayoutManager extends LinearLayoutManager {
    /**
     * It defaults to false, so a new list stays fixed vertically until scrolling is enabled.
     */
    private boolean scrollEnabled = false;

    public ScrollLinearLayoutManager(Context context) {
        super(context);
    }

    public ScrollLinearLayoutManager(Context context, int orientation, boolean reverseLayout) {
        super(context, orientation, reverseLayout);
    }

    public ScrollLinearLayoutManager(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    @Override
    public RecyclerView.LayoutParams generateDefaultLayoutParams() {
        // Rows get MATCH_PARENT width and WRAP_CONTENT height, so each row sizes to its content.
        return new RecyclerView.LayoutParams(
                RecyclerView.LayoutParams.MATCH_PARENT,
                RecyclerView.LayoutParams.WRAP_CONTENT);
    }

    public void setScrollEnabled(boolean flag) {
        this.scrollEnabled = flag;
    }

    @Override
    public boolean canScrollVertically() {
        // This is true only when scrolling is enabled and the parent class reports a vertical
        // orientation.
        return scrollEnabled && super.canScrollVertically();
    }
}
