/*
 * Draws a solid divider under each visible row of a RecyclerView. getItemOffsets reserves size
 * pixels below every item, and onDraw paints a rectangle of that height into the gap, inset by the
 * list's left and right padding. Instances come only from Builder, which turns the dp size into
 * pixels.
 */
package com.wellenix.bookread.Controller;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * Line of a given colour and height (in dp) under every row of a vertical list.
 */
public class DividerDecoration extends RecyclerView.ItemDecoration {
    private final Paint paint = new Paint();
    private final int size;

    private DividerDecoration(int color, int size) {
        paint.setColor(color);
        this.size = size;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        // Only the bottom edge gets an offset, so rows are pushed apart by exactly the height that
        // onDraw fills.
        outRect.set(0, 0, 0, size);
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            c.drawRect(parent.getPaddingLeft(), child.getBottom(), parent.getWidth() - parent.getPaddingRight(), child.getBottom() + size, paint);
        }
    }

    public static class Builder {
        private final Context context;
        private int color;
        private int size = 1;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder setColor(int color) {
            this.color = color;
            return this;
        }

        public Builder setSize(int size) {
            this.size = size;
            return this;
        }

        public DividerDecoration build() {
            // Converts dp to pixels by truncation, with a floor of 1 so the line never disappears;
            // e.g. 1 dp at density 1.5 gives 1 pixel, and 2 dp gives 3.
            return new DividerDecoration(color, Math.max(1, (int) (size * context.getResources().getDisplayMetrics().density)));
        }
    }
}
