/*
 * An Animation that rotates its view around the Y axis with a Camera while scaling it. It moves
 * from fromDegrees to toDegrees and from scale 1 to the given scale, or back along the same path
 * when reverse is set. initialize creates the Camera and derives the scale pivot from the start
 * point and the view and parent sizes. It must run before applyTransformation, which the Animation
 * framework guarantees. toggleReverse lets one instance play forwards and backwards.
 */
package com.wellenix.bookread.animation;

import android.graphics.Camera;
import android.graphics.Matrix;
import android.view.animation.Animation;
import android.view.animation.Transformation;

/**
 * 将一个视图立体化的Animation集合，可以进行翻转，缩放等效果
 */

public class CameraFlipAnimation extends Animation {

//--------------------------------内部定义区-----------------------------------

    private Camera camera;

    private float pivotX; //X轴参考位置
    private float pivotY; //Y轴参考位置

    private float startX; //变换前的X轴坐标
    private float startY; //变换前的Y轴坐标

    private final float fromDegrees;
    private final float toDegrees;
    private final float scale;

    //用来表示当前动画是否需要进行反转
    private boolean reverse;

    /**
     * 根据父容器与View的尺寸计算X轴参考位置
     * @param startArg 变换前的X轴坐标
     * @param parentSize 父容器的尺寸
     * @param childSize View的尺寸
     * @return X 轴坐标位置
     */
    private float computePivotX(float startArg, int parentSize, int childSize) {
        // For example, startX 100, parent 1080 and child 360 give 100*1080/720 = 150. If the child
        // is as wide as the parent, the divisor is 0 and float division gives infinity, or NaN
        // when startArg is 0.
        return startArg * parentSize / (parentSize - childSize);
    }

    /**
     * 根据父容器与View的尺寸计算Y轴参考位置
     * @param startArg 变换前的Y轴坐标
     * @param parentSize 父容器的尺寸
     * @param childSize View的尺寸
     * @return Y 轴坐标位置
     */
    private float computePivotY(float startArg, int parentSize, int childSize) {
        return startArg * parentSize / (parentSize - childSize);
    }

//-----------------------------公开方法区-----------------------------------------
    //参数reverse为true时，为逆动画
    public CameraFlipAnimation(float fromDegress, float toDegress,
                               float startX, float startY,
                               float scale, boolean reverse) {
        this.fromDegrees = fromDegress;
        this.toDegrees = toDegress;
        this.startX = startX;
        this.startY = startY;
        this.scale = scale;
        this.reverse = reverse;
    }

    /**
     * 用来决定当前动画是否需要翻转
     */
    public void toggleReverse() { reverse = !reverse; }

    public void setStartX(float startX) { this.startX = startX; }

    public void setStartY(float startY) { this.startY = startY; }

    public boolean isReverse() { return reverse; }

    /**
     * 该系列方法用来实现执行逐帧动画
     * @param interpolatedTime 遍历区间为[0,1]
     * @param t 变换对象
     */
    @Override
    protected void applyTransformation(float interpolatedTime, Transformation t) {
        final float fromDegrees = this.fromDegrees;
        final float toDegrees = this.toDegrees;
        float degress = 0;
        if (reverse) {
            // Reverse walks from toDegrees back to fromDegrees. With 0 to 180 at t = 0.25, forward
            // gives 45 and reverse gives 135.
            degress = toDegrees  + (fromDegrees - toDegrees) * interpolatedTime;
        } else degress = fromDegrees + (toDegrees - fromDegrees) * interpolatedTime;

        final Matrix matrix = t.getMatrix();
        Camera camera = this.camera;

        // Saving and restoring around the rotation leaves the Camera's own state unchanged between
        // frames, so each frame rotates from zero rather than adding up.
        camera.save();
        camera.rotateY(degress); //以Y轴为轴心，进行旋转
        // camera.getMatrix overwrites the transformation matrix, so the scale must be post-applied
        // after this call.
        camera.getMatrix(matrix);
        camera.restore();

        float rate;
        if (reverse) {
            // Reverse scale runs from scale down to 1: with scale 2 the rate is 2 at t = 0 and 1
            // at t = 1. Forward runs from 1 up to 2.
            rate = 1.0f - interpolatedTime;
            rate *= (scale - 1.0f);
            rate += 1.0F; //分别对X,Y轴逐步缩放
        } else {
            rate = (scale - 1.0f) * interpolatedTime + 1.0f;
        }

        /**
         * 以计算出的参考位置为中心进行缩放
         */
        matrix.postScale(rate, rate, pivotX - startX, pivotY - startY);
    }

    /**
     * 该动画变换的初期调用，用来对变换前的数据进行录入
     * @param width View的当前宽度
     * @param height View的当前高度
     * @param parentWidth View的参考容器宽度
     * @param parentHeight View的参考容器高度
     */
    @Override
    public void initialize(int width, int height, int parentWidth, int parentHeight) {
        super.initialize(width, height, parentWidth, parentHeight);

        // The Camera is created here, and applyTransformation dereferences it, so initialize has
        // to run first.
        this.camera = new Camera();
        this.pivotX = computePivotX(this.startX, parentWidth, width);
        this.pivotY = computePivotY(this.startY, parentHeight, height);
    }
}
