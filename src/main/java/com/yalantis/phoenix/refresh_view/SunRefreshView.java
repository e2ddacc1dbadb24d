/*
 * Draws a pull-to-refresh scene as a Drawable: a sky, a sun and a row of buildings, each scaled
 * and moved by the pull progress. Nothing can be sized until the parent view has a width, so the
 * constructor posts initiateDimens, which derives every offset from that width and the parent's
 * drag distance and then decodes and scales the bitmaps. draw shifts the canvas by topOffset,
 * clips it to the visible strip and paints the three layers, with later layers over earlier ones.
 * While dragging, setPercent feeds both the position and the sun's rotation. start runs an endless
 * one-second animation on the parent that drives rotate from 0 to 1, and stop clears it and resets
 * both values to 0.
 */
package com.yalantis.phoenix.refresh_view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Rect;
import android.graphics.drawable.Animatable;
import android.view.animation.Animation;
import android.view.animation.Interpolator;
import android.view.animation.LinearInterpolator;
import android.view.animation.Transformation;

import com.wellenix.bookread.R;
import com.yalantis.phoenix.PullToRefreshView;
import com.yalantis.phoenix.util.Utils;

/**
 * 下拉刷新的场景：天空、太阳和大楼随下拉进度缩放、平移，刷新时太阳循环旋转。
 */
public class SunRefreshView extends BaseRefreshView implements Animatable {

    private final static float SCALE_START_PERCENT = 0.5f;     //开始缩放的进度
    private final static int ANIMATION_DURATION = 1000;     //旋转一周的时长
    private final static float SKY_RATIO = 0.65f;    //天空高度 / 宽度
    private final static float SKY_INITIAL_SCALE = 1.05f;    //天空的初始缩放
    private final static float BUILDINGS_RATIO = 0.22f;    //大楼高度 / 宽度
    private final static float BUILDINGS_INITIAL_SCALE = 1.2f;     //大楼的初始缩放
    private final static float BUILDINGS_FINAL_SCALE = 1.3f;     //大楼的最终缩放
    private final static float SUN_FINAL_SCALE = 0.75f;    //太阳的最终缩放
    private final static float SUN_INITIAL_ROTATE_GROWTH = 1.2f;     //太阳旋转的初始倍数
    private final static float SUN_FINAL_ROTATE_GROWTH = 1.5f;     //太阳旋转的最终倍数

    /**
     * A linear curve makes rotate grow evenly, so the sun turns at a constant speed while
     * refreshing.
     */
    private final static Interpolator LINEAR_INTERPOLATOR = new LinearInterpolator();

    private final PullToRefreshView parent;
    private final Matrix matrix;

    private Bitmap sky;   //天空
    private Bitmap sun;   //太阳
    private Bitmap buildings;   //大楼
    private Animation animation;

    //坐标相关
    private float skyTopOffset;    //天空偏移
    private float skyMoveOffset;    //天空随进度下移的距离
    private float buildingsMoveOffset;    //大楼随进度下移的距离
    private float buildingsInitialTop;    //大楼的开始位置
    private float buildingsFinalTop;    //大楼的结束位置
    private float sunLeftOffset;    //太阳的x轴位置
    private float sunTopOffset;    //太阳的基准y轴位置
    private int screenWidth;      //宽度
    private int topOffset;      //顶部偏移

    /*
     *  具体大小相关.
     */
    private int skyHeight;      //天空高度
    private int buildingsHeight;      //大楼高度
    /**
     * A fixed 100 px, not derived from the width; it sets the sun bitmap size and its centre
     * offset of 50.
     */
    private int sunSize = 100;          //太阳大小

    /*
     * 状态相关.
     */
    private float percent = 0f;     //下拉进度
    /**
     * Ranges 0 to 1 from the animation while refreshing, and otherwise follows the pull percent.
     */
    private float rotate = 0f;     //旋转进度
    private boolean isRefreshing = false;    //是否正在刷新

    public SunRefreshView(Context context, PullToRefreshView view) {
        super(context, view);
        parent = view;
        matrix = new Matrix();

        setupAnimations();
        // The width is 0 before layout, so sizing waits until the view has been measured;
        // initiateDimens(int) ignores 0.
        view.post(new Runnable() {
            @Override
            public void run() {
                SunRefreshView.this.initiateDimens(view.getWidth());
            }
        });
    }

    /**
     * Only stores the value without invalidating; the two-argument override triggers the redraw
     * through setRotate.
     */
    public void setPercent(float percent) {
        this.percent = percent;
    }

    private void drawSky(Canvas canvas) {
        final Matrix matrix = this.matrix;
        matrix.reset();

        //天空的大小系数
        float scale = SKY_INITIAL_SCALE;
        // Negative percents count as positive, and pulls past the drag distance are capped at 1,
        // so overscroll no longer changes the sky.
        final float pullPercent = Math.min(1f, Math.abs(this.percent));
        float progress = pullPercent - SCALE_START_PERCENT;
        // Example: pullPercent 0.75 gives progress 0.25 and scale 1.05 − 0.05 × 0.5 = 1.025; at 1
        // the scale reaches exactly 1.
        if (progress > 0) {
            //进度超过一半后，缩放从SKY_INITIAL_SCALE逐渐变为1
            scale = SKY_INITIAL_SCALE - (SKY_INITIAL_SCALE - 1) * (progress / SCALE_START_PERCENT);
        }

        //天空的x轴位置，居中缩放
        float x = -(scale * screenWidth - screenWidth) / 2;
        //天空的y轴位置
        float y = (1 - pullPercent) * parent.getTotalDragDistance() - skyTopOffset - (skyHeight * (scale - 1)) / 2 + skyMoveOffset * pullPercent;

        // Scaling about the origin and then shifting left by half the extra width keeps the sky
        // centred, e.g. width 1000 at scale 1.05 gives x = −25. In y, the first term slides the
        // scene up from one full drag distance to 0, and skyMoveOffset moves it down by up to 15
        // dp.
        matrix.postScale(scale, scale);
        matrix.postTranslate(x, y);
        canvas.drawBitmap(sky, matrix, null);
    }

    private void drawBuildings(Canvas canvas) {
        final Matrix matrix = this.matrix;
        matrix.reset();

        float scale = BUILDINGS_INITIAL_SCALE;
        final float pullPercent = Math.min(1f, Math.abs(this.percent));

        //对建筑 y轴的位置 进行叠加
        float buildingsY = buildingsInitialTop;
        float paddingAdditionY = 0;

        float progress = pullPercent - SCALE_START_PERCENT;
        if (progress > 0) {

            float endProgress = progress / SCALE_START_PERCENT;
            scale = BUILDINGS_INITIAL_SCALE + (BUILDINGS_FINAL_SCALE - BUILDINGS_INITIAL_SCALE) * endProgress;
            // finalTop − initialTop equals −0.1 × buildingsHeight, so this moves the buildings
            // down; e.g. endProgress 0.5 gives scale 1.25 and buildingsY = initialTop + 0.05 ×
            // buildingsHeight.
            buildingsY = (buildingsInitialTop - (buildingsFinalTop - buildingsInitialTop) * endProgress);
            paddingAdditionY = buildingsMoveOffset * (1 - endProgress);

        } else {
            // The buildings drop by up to buildingsMoveOffset during the first half, then rise back
            // by the same amount during the second half.
            paddingAdditionY = buildingsMoveOffset * (pullPercent / SCALE_START_PERCENT);
        }

        //大楼的x轴位置，居中缩放
        float x = -(scale * screenWidth - screenWidth) / 2;

        float allTranslate = (1 - pullPercent) * parent.getTotalDragDistance();
        // Subtracting half the extra scaled height keeps growth centred vertically, the same way
        // the sky is handled.
        float y = allTranslate + buildingsY - (buildingsHeight * (scale - 1)) / 2 + paddingAdditionY;

        matrix.postScale(scale, scale);
        matrix.postTranslate(x, y);
        canvas.drawBitmap(buildings, matrix, null);
    }

    private void drawSun(Canvas canvas) {
        final Matrix matrix = this.matrix;
        matrix.reset();

        // Uses the raw percent, not the absolute and clamped value the sky and buildings use.
        float pullPercent = this.percent;

        //超出拖拽距离后，进度的增长放缓到十分之一
        if (pullPercent > 1) {
            // Example: percent 2 becomes 1.1, and percent 1 stays 1, so the curve has no jump at
            // the edge.
            pullPercent = (pullPercent + 9) / 10;
        }

        float centerX = sunSize / 2f;

        // This scale multiplies the rotation angle, not the bitmap; the sun's size is changed by
        // factor below.
        float scale = SUN_INITIAL_ROTATE_GROWTH;
        float sunOffsetX = this.sunLeftOffset;
        float y = sunTopOffset + (parent.getTotalDragDistance() / 2) * (1 - pullPercent) - topOffset;
        float progress = pullPercent - SCALE_START_PERCENT;
        float pivotX;
        float pivotY;
        if (progress > 0) {

            float endProgress = progress / SCALE_START_PERCENT;
            // factor falls from 1 to 0.75 as endProgress goes from 0 to 1, shrinking the 100 px
            // sun to 75 px.
            float factor = 1.0f - (0.25f * endProgress);

            scale = SUN_INITIAL_ROTATE_GROWTH + (SUN_FINAL_ROTATE_GROWTH - SUN_INITIAL_ROTATE_GROWTH) * endProgress;
            float x = centerX * factor;
            // Moves the sun down as it shrinks, up to 1.25 times the base y when factor is 0.75.
            y = y * (2 - factor);


            // The pre-scale applies first, and the shift of centerX − x keeps the centre fixed;
            // e.g. factor 0.75 gives x = 37.5 and a shift of 12.5, so the 75 px sun stays centred
            // at sunOffsetX + 50.
            matrix.preTranslate(centerX - x + sunOffsetX, y);
            matrix.preScale(factor, factor);
            pivotX = sunOffsetX + centerX;
            // x is half the scaled side, so y + x is the shrunken sun's vertical centre and
            // rotation stays centred.
            pivotY = y + x;
        } else {
            matrix.postTranslate(sunOffsetX, y);
            pivotX = sunOffsetX + centerX;
            pivotY = y + centerX;
        }

        //刷新时反向旋转，否则旋转角度随下拉进度放大
        int orientation = isRefreshing ? -360 : 360;

        // Example while dragging with percent 0.5: scale is 1.2 and rotate 0.5, giving 216°. While
        // refreshing the multiplier is 1, giving one reverse turn per animation cycle.
        float rotation = orientation * rotate * (isRefreshing ? 1: scale);

        matrix.postRotate(rotation, pivotX, pivotY);
        canvas.drawBitmap(sun, matrix, null);
    }

    private void createBitmaps() {
        final BitmapFactory.Options options = new BitmapFactory.Options();
        // RGB_565 uses two bytes per pixel and has no alpha channel.
        options.inPreferredConfig = Bitmap.Config.RGB_565;

        sky = BitmapFactory.decodeResource(getContext().getResources(), R.drawable.sky, options);
        // Scaled to screenWidth and skyHeight, so createBitmaps() runs only after initiateDimens(int)
        // sets them.
        sky = Bitmap.createScaledBitmap(sky, screenWidth, skyHeight, true);

        buildings = BitmapFactory.decodeResource(getContext().getResources(), R.drawable.buildings, options);
        // Height works out to the same width × BUILDINGS_RATIO value that initiateDimens stores in
        // buildingsHeight.
        buildings = Bitmap.createScaledBitmap(buildings, screenWidth, (int) (screenWidth * BUILDINGS_RATIO), true);

        sun = BitmapFactory.decodeResource(getContext().getResources(), R.drawable.sun, options);
        sun = Bitmap.createScaledBitmap(sun, sunSize, sunSize, true);
    }

    private void setupAnimations() {
        animation = new Animation() {
            @Override
            public void applyTransformation(float interpolatedTime, Transformation t) {
                // interpolatedTime runs 0 to 1 over each 1000 ms cycle, which becomes the rotate
                // value drawSun reads.
                SunRefreshView.this.setRotate(interpolatedTime);
            }
        };

        // Restarts forever, so only stop(), through clearAnimation, ends the spin.
        animation.setRepeatCount(Animation.INFINITE);
        animation.setRepeatMode(Animation.RESTART);
        animation.setInterpolator(LINEAR_INTERPOLATOR);
        animation.setDuration(ANIMATION_DURATION);
    }

    @Override
    public void setPercent(float percent, boolean invalidate) {
        setPercent(percent);
        if (invalidate) {
            // Ties the sun's rotation to the pull while dragging; with invalidate false the
            // percent is stored but nothing redraws.
            setRotate(percent);
        }
    }

    @Override
    public void offsetTopAndBottom(int pixels) {
        // Adds to the −dragDistance start set in initiateDimens, so offsets are relative to that
        // position.
        topOffset += pixels;
        invalidateSelf();
    }

    public void setRotate(float progress) {
        rotate = progress;
        invalidateSelf();
    }

    public void initiateDimens(int width) {
        // Skips unmeasured and unchanged widths, so the bitmaps are not decoded again.
        if (width <= 0 || width == this.screenWidth) {
            return;
        }

        this.screenWidth = width;
        // Example: width 1000 gives skyHeight = 650, skyTopOffset = 247 and buildingsHeight = 220.
        this.skyHeight = (int) (width * SKY_RATIO);
        this.skyTopOffset = skyHeight * 0.38f;

        this.skyMoveOffset = Utils.convertDpToPixel(getContext(), 15);

        this.buildingsHeight = (int) (width * BUILDINGS_RATIO);
        // Example: width 1000 gives buildingsHeight 220, so initialTop is dragDistance − 264 and
        // finalTop is dragDistance − 286.
        buildingsInitialTop = parent.getTotalDragDistance() - buildingsHeight * BUILDINGS_INITIAL_SCALE;
        buildingsFinalTop = parent.getTotalDragDistance() - buildingsHeight * BUILDINGS_FINAL_SCALE;

        this.buildingsMoveOffset = Utils.convertDpToPixel(getContext(), 10);

        // The sun's left edge sits at 30% of the width, e.g. 300 px for a width of 1000.
        this.sunLeftOffset = width * 0.3f;
        this.sunTopOffset = (float) (parent.getTotalDragDistance() * 0.1f);
        // Starts one full drag distance above; offsetTopAndBottom accumulates offsets from here.
        this.topOffset = -parent.getTotalDragDistance();

        createBitmaps();
    }

    public void resetOrigins() {
        setPercent(0f);
        setRotate(0f);
    }


    @Override
    public void draw(Canvas canvas) {
        // Nothing is drawn until initiateDimens(int) has received a real width.
        if (screenWidth <= 0) {
            return;
        }
        // Saving and restoring keeps the translate and clip from leaking into whatever draws on
        // this canvas next.
        final int restoreCount = canvas.save();
        canvas.translate(0, topOffset);
        // After the translate, a top of −topOffset maps back to the canvas's original y 0, so
        // nothing shows above the view; the bottom stops at the drag distance in the shifted
        // frame.
        canvas.clipRect(0, -topOffset, screenWidth, parent.getTotalDragDistance());
        // Each layer paints over the ones before it, so the buildings cover the lower part of the
        // sun.
        drawSky(canvas);
        drawSun(canvas);
        drawBuildings(canvas);
        canvas.restoreToCount(restoreCount);
    }

    @Override
    public boolean isRunning() {
        return false;
    }

    @Override
    protected void onBoundsChange(Rect bounds) {
        super.onBoundsChange(bounds);
    }

    @Override
    public void setBounds(int left, int top, int right, int bottom) {
        // The height is always skyHeight, whatever bottom is passed.
        super.setBounds(left, top, right, top + skyHeight);
    }


    @Override
    public void start() {
        // Reset rewinds the animation's start time so each refresh begins from rotate 0.
        animation.reset();
        isRefreshing = true;
        parent.startAnimation(animation);
    }

    @Override
    public void stop() {
        parent.clearAnimation();
        isRefreshing = false;
        // Puts percent and rotate back to 0, and the redraw happens through setRotate.
        resetOrigins();
    }

}
