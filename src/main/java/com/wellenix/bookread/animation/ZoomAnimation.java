/*
 * Scale-only counterpart of CameraFlipAnimation. It grows the view from 1 to scale, or shrinks it
 * back from scale to 1 when reverse is set. The scaling centres on a pivot that initialize
 * computes from the start point and the view and parent sizes. applyTransformation reads pivotX
 * and pivotY, so initialize has to run first, which the Animation framework does. toggleReverse
 * lets one instance play in both directions.
 */
package com.wellenix.bookread.animation;

import android.graphics.Matrix;
import android.view.animation.Animation;
import android.view.animation.Transformation;

/**
 * 该类实现了一个动画变化效果
 * 支持动画效果反转
 */

public class ZoomAnimation extends Animation {
        private float pivotX;
        private float pivotY;
        private float startX;
        private float startY;
        private final float scale;
        private boolean reverse;

        private float computePivotX(float pivotArg, int totalAmount, int drawAmount) {
                // For example, start 200, parent height 1920 and child 640 give 200*1920/1280 =
                // 300. Equal sizes make the divisor 0, and the float result becomes infinite or
                // NaN.
                return pivotArg * totalAmount / (totalAmount - drawAmount);
        }

        private float computePivotY(float pivotArg, int totalAmount, int drawAmount) {
                return pivotArg * totalAmount / (totalAmount - drawAmount);
        }

        //参数reverse为true时，为逆动画
        public ZoomAnimation(float startX, float startY, float scale,
                             boolean reverse) {
                this.startX = startX;
                this.startY = startY;
                this.scale = scale;
                this.reverse = reverse;


        }

        public void toggleReverse() {
                reverse = !reverse;
        }

        public void setStartX(float startX) {
                this.startX = startX;
        }

        public void setStartY(float startY) {
                this.startY = startY;
        }

        public boolean isReverse() {
                return reverse;
        }

        @Override
        public void initialize(int width, int height, int parentWidth,
                               int parentHeight) {
                super.initialize(width, height, parentWidth, parentHeight);

                this.pivotX = computePivotX(this.startX, parentWidth, width);
                this.pivotY = computePivotY(this.startY, parentHeight, height);
        }

        @Override
        protected void applyTransformation(float interpolatedTime, Transformation t) {
                float rate;
                // Forward with scale 0.5 at t = 0.5 gives (0.5-1)*0.5+1 = 0.75, and reverse at the
                // same t also gives 0.75. Reverse ends at 1 when t = 1.
                if (reverse) {
                        rate = 1.0f - interpolatedTime;
                        rate *= (scale - 1.0f);
                        rate += 1.0f;
                } else {
                        rate = (scale - 1.0f) * interpolatedTime + 1.0F;
                }

                Matrix matrix = t.getMatrix();

                // postScale keeps whatever is already in t's matrix and scales around (pivot -
                // start), for example 300 - 200 = 100.
                matrix.postScale(rate, rate, pivotX - startX, pivotY - startY);
        }
}
