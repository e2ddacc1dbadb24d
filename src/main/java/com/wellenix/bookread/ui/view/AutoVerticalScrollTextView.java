package com.wellenix.bookread.ui.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Camera;
import android.graphics.Color;
import android.graphics.Matrix;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.Transformation;
import android.widget.TextSwitcher;
import android.widget.TextView;
import android.widget.ViewSwitcher;

import com.wellenix.bookread.R;

/**
 * TextSwitcher that slides each new line of text in vertically; it acts as its own factory for the
 * child TextViews.
 */
public class AutoVerticalScrollTextView extends TextSwitcher implements ViewSwitcher.ViewFactory{

    private VerticalScrollAnimation inAnimation,outAnimation;
    private Context localContext;
    /**
     * setTextSize(float) on TextView takes sp, so this is 13sp.
     */
    private float textSize = 13;
    @SuppressLint("ResourceType")
    private int textColor = Color.parseColor(getResources().getString(R.color.text_assistant)) ;
    public AutoVerticalScrollTextView(Context context) {
        this(context, null);
    }
    public AutoVerticalScrollTextView(Context paramContext, AttributeSet paramAttributeSet) {
        super(paramContext, paramAttributeSet);
        // Must be set before init(): setFactory calls makeView right away, and makeView uses
        // localContext.
        this.localContext = paramContext;
        init();
    }
    /**
     * 创建向上滚动的动画
     */
    private VerticalScrollAnimation createAnimation(boolean paramBoolean1, boolean paramBoolean2){
        VerticalScrollAnimation localVerticalScrollAnimation = new VerticalScrollAnimation(paramBoolean1,paramBoolean2);
        localVerticalScrollAnimation.setDuration(1000L);
        localVerticalScrollAnimation.setFillAfter(false);
        localVerticalScrollAnimation.setInterpolator(new AccelerateInterpolator());
        return localVerticalScrollAnimation;
    }

    private void init() {
        setFactory(this);
        // Both animations use ascending = true, so they move the same way. The entering view
        // trails the leaving one by one full view height.
        inAnimation = createAnimation(true, true);
        outAnimation = createAnimation(false, true);
        setInAnimation(inAnimation);
        setOutAnimation(outAnimation);
    }

    /**
     * Puts this view's own animations back if a caller has replaced them with setInAnimation or
     * setOutAnimation.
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
        TextView localTextView = new TextView(this.localContext);
        localTextView.setGravity(8388611);
        localTextView.setTextSize(textSize);
        localTextView.setSingleLine(true);
        // This call replaces the gravity set above, so only 16 takes effect.
        localTextView.setGravity(16);
        localTextView.setEllipsize(TextUtils.TruncateAt.END);
        localTextView.setTextColor(textColor);
        return localTextView;
    }

    /**
     * Sets the color to the text.
     *
     * @param paramInt
     * The color to be set.
     */
    public void setTextColor(int paramInt) {
        // Updates children that already exist and stores the value for views makeView creates
        // later. Every child is cast to TextView.
        for (int i = 0; i < getChildCount(); i++)
            ((TextView) getChildAt(i)).setTextColor(paramInt);
        this.textColor = paramInt;
    }

    /**
     * Sets the size for the text.
     *
     * @param paramFloat
     * The size to be set.
     */
    public void setTextSize(float paramFloat) {
        for (int i = 0; i < getChildCount(); i++)
            ((TextView) getChildAt(i)).setTextSize(paramFloat);
        this.textSize = paramFloat;
    }

    private class VerticalScrollAnimation extends Animation {
        private Camera camera;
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
            float pivotX = this.pivotX;
            float pivotY = this.pivotY;
            Camera camera = this.camera;
            int i = 1;
            if (!ascending)
                i = -1;
            Matrix localMatrix = transformation.getMatrix();
            camera.save();
            // For the entering view f runs from -1 to 0, so its offset goes from -pivotY·i to 0.
            // The leaving view goes from 0 to pivotY·i.
            float f = value - 1.0F;
            if (entering) {
                camera.translate(0, i * pivotY * f, 0.0F);
            } else {
                camera.translate(0, i * pivotY * value, 0.0F);
            }
            camera.getMatrix(localMatrix);
            camera.restore();
            // Moves the camera transform's origin to (pivotX, pivotY), which is the bottom-right
            // corner of the switcher.
            localMatrix.preTranslate(-pivotX, -pivotY);
            localMatrix.postTranslate(pivotX, pivotY);
        }

        @Override
        public void initialize(int width, int height, int parentWidth, int parentHeight) {
            super.initialize(width, height, parentWidth, parentHeight);
            this.camera = new Camera();
            // Animation has no getHeight or getWidth, so these calls read the enclosing switcher's
            // size, not the width and height arguments. pivotY is also the slide distance.
            this.pivotY = getHeight();
            this.pivotX = getWidth();
        }
    }
}
