/*
 * Swaps one line of text for the next with a vertical slide: the outgoing line moves out over the
 * view's height while the incoming one slides in. init registers the view as its own factory, so
 * the switcher's two TextViews are built by makeView with the current size and color. setTextColor
 * and setTextSize update those children and also the stored values that later makeView calls use.
 * The slide is a Camera translation computed each frame by the inner Animation class.
 */
package com.wellenix.bookread.ui.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Camera;
import android.graphics.Color;
import android.graphics.Matrix;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.Transformation;
import android.widget.TextSwitcher;
import android.widget.TextView;
import android.widget.ViewSwitcher;

import com.wellenix.bookread.R;

public class AutoVerticalScrollTextView extends TextSwitcher implements ViewSwitcher.ViewFactory{

    private VerticalScrollAnimation inAnimation,outAnimation;
    private Context context;
    /**
     * Treated as scaled pixels, because it is passed to TextView.setTextSize(float).
     */
    private float textSize = 13;
    @SuppressLint("ResourceType")
    private int textColor = Color.parseColor(getResources().getString(R.color.text_assistant)) ;
    public AutoVerticalScrollTextView(Context context) {
        this(context, null);
    }
    public AutoVerticalScrollTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Must be set before init(): setFactory calls makeView right away, and makeView uses
        // context.
        this.context = context;
        init();
    }
    /**
     * 创建向上滚动的动画
     */
    private VerticalScrollAnimation createAnimation(boolean entering, boolean ascending){
        VerticalScrollAnimation animation = new VerticalScrollAnimation(entering,ascending);
        // Each swap takes one second, and with fillAfter false a view drops its transform when the
        // animation ends. The accelerate interpolator starts the motion slowly and speeds it up.
        animation.setDuration(1000L);
        animation.setFillAfter(false);
        animation.setInterpolator(new AccelerateInterpolator());
        return animation;
    }

    private void init() {
        setFactory(this);
        // Both animations pass ascending=true, so the entering and leaving offsets use the same
        // direction sign.
        inAnimation = createAnimation(true, true);
        outAnimation = createAnimation(false, true);
        setInAnimation(inAnimation);
        setOutAnimation(outAnimation);
    }

    /**
     * Puts this view's own animations back if other code replaced them; the check is by reference.
     */
    public void resetAnimations() {
        if (getInAnimation() != this.inAnimation)
            setInAnimation(this.inAnimation);
        if (getOutAnimation() != this.outAnimation)
            setOutAnimation(this.outAnimation);
    }

    /**
     * Returns the color set to the text.
     */
    int getTextColor() {
        return textColor;
    }

    /**
     * Returns the size set to the text.
     */
    float getTextSize() {
        return textSize;
    }

    /*
     * (non-Javadoc)
     * @see android.widget.ViewSwitcher.ViewFactory#makeView()
     */
    @Override
    public View makeView() {
        // Called through setFactory for each child view; it reads the stored size and color so new
        // children match what the setters last applied.
        TextView textView = new TextView(this.context);
        textView.setGravity(Gravity.START);
        textView.setTextSize(textSize);
        textView.setSingleLine(true);
        // This call replaces the gravity set above, so only CENTER_VERTICAL takes effect.
        textView.setGravity(Gravity.CENTER_VERTICAL);
        textView.setEllipsize(TextUtils.TruncateAt.END);
        textView.setTextColor(textColor);
        return textView;
    }

    /**
     * Sets the color to the text.
     *
     * @param color
     * The color to be set.
     */
    public void setTextColor(int color) {
        // The cast holds because every child comes from makeView. The stored textColor covers
        // views made later.
        for (int i = 0; i < getChildCount(); i++)
            ((TextView) getChildAt(i)).setTextColor(color);
        this.textColor = color;
    }

    /**
     * Sets the size for the text.
     *
     * @param size
     * The size to be set.
     */
    public void setTextSize(float size) {
        for (int i = 0; i < getChildCount(); i++)
            ((TextView) getChildAt(i)).setTextSize(size);
        this.textSize = size;
    }

    private class VerticalScrollAnimation extends Animation {
        private Camera camera;
        /**
         * entering chooses which offset formula applyTransformation uses, and ascending sets the
         * sign of that offset through direction.
         */
        private final boolean entering;
        private final boolean ascending;
        private float pivotX;
        private float pivotY;

        VerticalScrollAnimation(boolean entering, boolean ascending) {
            this.entering = entering;
            this.ascending = ascending;
        }

        @Override
        protected void applyTransformation(float value, Transformation transformation) {
            // camera and the pivots are set in initialize, which the framework runs before the
            // first applyTransformation.
            float pivotX = this.pivotX;
            float pivotY = this.pivotY;
            Camera camera = this.camera;
            int direction = 1;
            if (!ascending)
                direction = -1;
            Matrix matrix = transformation.getMatrix();
            camera.save();
            // For the entering view f runs from -1 to 0, so its offset goes from -pivotY·direction
            // to 0. The leaving view goes from 0 to pivotY·direction.
            float f = value - 1.0F;
            // Example with height 40 and value 0.25: the entering view is offset 40·(−0.75) = −30
            // and the leaving view 40·0.25 = 10.
            if (entering) {
                camera.translate(0, direction * pivotY * f, 0.0F);
            } else {
                camera.translate(0, direction * pivotY * value, 0.0F);
            }
            camera.getMatrix(matrix);
            camera.restore();
            // Wrapping the camera matrix in these two translations applies it about the point
            // (pivotX, pivotY).
            matrix.preTranslate(-pivotX, -pivotY);
            matrix.postTranslate(pivotX, pivotY);
        }

        @Override
        public void initialize(int width, int height, int parentWidth, int parentHeight) {
            super.initialize(width, height, parentWidth, parentHeight);
            this.camera = new Camera();
            // These are the animated view's full height and width, so the slide distance equals
            // one whole line height.
            this.pivotY = getHeight();
            this.pivotX = getWidth();
        }
    }
}
