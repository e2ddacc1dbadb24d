/*
 * Clips an image view's drawing to a rounded rectangle the size of the view. The clip path is
 * rebuilt on each size change and applied around the normal draw in onDraw. Images are first
 * cropped to fill the view, then given rounded corners.
 */
package com.wellenix.bookread.ui.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * ImageView whose picture is clipped to a rectangle with rounded corners (book covers).
 */
@SuppressLint("AppCompatCustomView")
public class XCRoundRectImageView extends ImageView {

    //圆角半径（dp）
    private static final float RADIUS_DP = 4f;
    private final Path clipPath = new Path();
    private final RectF rect = new RectF();
    private float radius;

    public XCRoundRectImageView(Context context) {
        this(context, null);
    }

    public XCRoundRectImageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public XCRoundRectImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Radius in pixels, for example 4 dp at density 3 gives 12 px.
        radius = RADIUS_DP * context.getResources().getDisplayMetrics().density;
        setScaleType(ScaleType.CENTER_CROP);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // Resetting first stops addRoundRect from adding a second outline to the one built for the
        // previous size.
        clipPath.reset();
        rect.set(0, 0, w, h);
        clipPath.addRoundRect(rect, radius, radius, Path.Direction.CW);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Restoring to the count returned here stops the clip from affecting whatever the canvas
        // draws after this view.
        int save = canvas.save();
        canvas.clipPath(clipPath);
        super.onDraw(canvas);
        canvas.restoreToCount(save);
    }
}
