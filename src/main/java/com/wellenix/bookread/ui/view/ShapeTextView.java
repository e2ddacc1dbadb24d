/*
 * Draws a text view on a rounded outline stroked in the colour its text has when the view is
 * built.
 */
package com.wellenix.bookread.ui.view;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.support.v7.widget.AppCompatTextView;
import android.util.AttributeSet;

/**
 * TextView drawn on a rounded outline in its own text colour.
 */
public class ShapeTextView extends AppCompatTextView {

    public ShapeTextView(Context context) {
        this(context, null);
    }

    public ShapeTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        float density = getResources().getDisplayMetrics().density;
        GradientDrawable shape = new GradientDrawable();
        shape.setCornerRadius(16 * density);
        // The stroke is one dp truncated to whole pixels, so density 2.75 gives 2 px; the colour
        // is read once, so a later text colour change leaves the outline as it was.
        shape.setStroke((int) density, getCurrentTextColor());
        setBackground(shape);
    }
}
