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

    private final static float a = 0.5f;     //开始缩放的进度
    private final static int b_4 = 1000;     //旋转一周的时长
    private final static float c = 0.65f;    //天空高度 / 宽度
    private final static float d = 1.05f;    //天空的初始缩放
    private final static float e = 0.22f;    //大楼高度 / 宽度
    private final static float f = 1.2f;     //大楼的初始缩放
    private final static float g = 1.3f;     //大楼的最终缩放
    private final static float h = 0.75f;    //太阳的最终缩放
    private final static float i = 1.2f;     //太阳旋转的初始倍数
    private final static float j = 1.5f;     //太阳旋转的最终倍数

    private final static Interpolator k = new LinearInterpolator();

    private final PullToRefreshView l;
    private final Matrix m;

    private Bitmap C;   //天空
    private Bitmap D;   //太阳
    private Bitmap E;   //大楼
    private Animation n;

    //坐标相关
    private float r;    //天空偏移
    private float s;    //天空随进度下移的距离
    private float w;    //大楼随进度下移的距离
    private float u;    //大楼的开始位置
    private float v;    //大楼的结束位置
    private float y;    //太阳的x轴位置
    private float z;    //太阳的基准y轴位置
    private int p;      //宽度
    private int o;      //顶部偏移

    /*
     *  具体大小相关.
     */
    private int q;      //天空高度
    private int t;      //大楼高度
    private int x = 100;          //太阳大小

    /*
     * 状态相关.
     */
    private float A = 0f;     //下拉进度
    private float B = 0f;     //旋转进度
    private boolean F = false;    //是否正在刷新

    public SunRefreshView(Context context, PullToRefreshView view) {
        super(context, view);
        l = view;
        m = new Matrix();

        e();
        // The width is 0 before layout, so sizing waits until the view has been measured; b(int)
        // ignores 0.
        view.post(new Runnable() {
            @Override
            public void run() {
                SunRefreshView.this.b(view.getWidth());
            }
        });
    }

    public void a(float percent) {
        A = percent;
    }

    private void a(Canvas canvas) {
        final Matrix matrix = this.m;
        matrix.reset();

        //天空的大小系数
        float scale = d;
        // Clamped to 1, so dragging past the full distance stops moving the sky.
        final float pullPercent = Math.min(1f, Math.abs(this.A));
        float progress = pullPercent - a;
        // Example: at pull 0.75, progress is 0.25, so scale = 1.05 - 0.05 * 0.5 = 1.025.
        if (progress > 0) {
            //进度超过一半后，缩放从d逐渐变为1
            scale = d - (d - 1) * (progress / a);
        }

        //天空的x轴位置，居中缩放
        float x = -(scale * p - p) / 2;
        //天空的y轴位置
        float y = (1 - pullPercent) * l.getTotalDragDistance() - r - (q * (scale - 1)) / 2 + s * pullPercent;

        matrix.postScale(scale, scale);
        matrix.postTranslate(x, y);
        canvas.drawBitmap(C, matrix, null);
    }

    private void b(Canvas canvas) {
        final Matrix matrix = this.m;
        matrix.reset();

        float scale = f;
        final float pullPercent = Math.min(1f, Math.abs(this.A));

        //对建筑 y轴的位置 进行叠加
        float buildingsY = u;
        float paddingAdditionY = 0;

        float progress = pullPercent - a;
        if (progress > 0) {

            // endProgress runs from 0 to 1 over the second half of the pull.
            float endProgress = progress / a;
            scale = f + (g - f) * endProgress;
            buildingsY = (u - (v - u) * endProgress);
            paddingAdditionY = w * (1 - endProgress);

        } else {
            // The buildings drop by up to w during the first half, then rise back by the same
            // amount during the second half.
            paddingAdditionY = w * (pullPercent / a);
        }

        //大楼的x轴位置，居中缩放
        float x = -(scale * p - p) / 2;

        float allTranslate = (1 - pullPercent) * l.getTotalDragDistance();
        float y = allTranslate + buildingsY - (t * (scale - 1)) / 2 + paddingAdditionY;

        matrix.postScale(scale, scale);
        matrix.postTranslate(x, y);
        canvas.drawBitmap(E, matrix, null);
    }

    private void c(Canvas canvas) {
        final Matrix matrix = this.m;
        matrix.reset();

        float pullPercent = this.A;

        //超出拖拽距离后，进度的增长放缓到十分之一
        if (pullPercent > 1) {
            // Example: pull 2 becomes 1.1, and pull 1 stays 1.
            pullPercent = (pullPercent + 9) / 10;
        }

        float centerX = x / 2f;

        float scale = i;
        float sunOffsetX = this.y;
        float y = z + (l.getTotalDragDistance() / 2) * (1 - pullPercent) - o;
        float progress = pullPercent - a;
        float pivotX;
        float pivotY;
        if (progress > 0) {

            float endProgress = progress / a;
            float factor = 1.0f - (0.25f * endProgress);

            scale = i + (j - i) * endProgress;
            float x = centerX * factor;
            y = y * (2 - factor);


            // Because both are pre-operations, the sun is scaled by factor first and then
            // translated.
            matrix.preTranslate(centerX - x + sunOffsetX, y);
            matrix.preScale(factor, factor);
            pivotX = sunOffsetX + centerX;
            pivotY = y + x;
        } else {
            matrix.postTranslate(sunOffsetX, y);
            pivotX = sunOffsetX + centerX;
            pivotY = y + centerX;
        }

        //刷新时反向旋转，否则旋转角度随下拉进度放大
        int orientation = F ? -360 : 360;

        // While refreshing, one full reverse turn per cycle; otherwise the turn is multiplied by
        // scale (1.2 to 1.5).
        float rotation = orientation * B * (F ? 1: scale);

        matrix.postRotate(rotation, pivotX, pivotY);
        canvas.drawBitmap(D, matrix, null);
    }

    private void d() {
        final BitmapFactory.Options options = new BitmapFactory.Options();
        // 2 bytes per pixel instead of 4, with no alpha channel.
        options.inPreferredConfig = Bitmap.Config.RGB_565;

        C = BitmapFactory.decodeResource(getContext().getResources(), R.drawable.sky, options);
        // Scaled to p and q, so d() must run only after b(int) has set them.
        C = Bitmap.createScaledBitmap(C, p, q, true);

        E = BitmapFactory.decodeResource(getContext().getResources(), R.drawable.buildings, options);
        E = Bitmap.createScaledBitmap(E, p, (int) (p * e), true);

        D = BitmapFactory.decodeResource(getContext().getResources(), R.drawable.sun, options);
        D = Bitmap.createScaledBitmap(D, x, x, true);
    }

    private void e() {
        n = new Animation() {
            @Override
            public void applyTransformation(float interpolatedTime, Transformation t) {
                SunRefreshView.this.b(interpolatedTime);
            }
        };

        n.setRepeatCount(Animation.INFINITE);
        n.setRepeatMode(Animation.RESTART);
        n.setInterpolator(k);
        n.setDuration(b_4);
    }

    @Override
    public void setPercent(float percent, boolean invalidate) {
        // When invalidate is true, the pull percent also drives the rotation.
        a(percent);
        if (invalidate) {
            b(percent);
        }
    }

    @Override
    public void offsetTopAndBottom(int pixels) {
        o += pixels;
        invalidateSelf();
    }

    public void b(float progress) {
        B = progress;
        invalidateSelf();
    }

    /**
     * A non-positive or unchanged width returns early, which avoids decoding the bitmaps again.
     */
    public void b(int width) {
        if (width <= 0 || width == this.p) {
            return;
        }

        this.p = width;
        // Example: width 1000 gives q = 650, r = 247 and t = 220.
        this.q = (int) (width * c);
        this.r = q * 0.38f;

        this.s = Utils.convertDpToPixel(getContext(), 15);

        this.t = (int) (width * e);
        u = l.getTotalDragDistance() - t * f;
        v = l.getTotalDragDistance() - t * g;

        this.w = Utils.convertDpToPixel(getContext(), 10);

        this.y = width * 0.3f;
        this.z = (float) (l.getTotalDragDistance() * 0.1f);
        // Starts one full drag distance above; a(int) accumulates offsets from here.
        this.o = -l.getTotalDragDistance();

        d();
    }

    public void c() {
        a(0f);
        b(0f);
    }


    @Override
    public void draw(Canvas canvas) {
        // Nothing is drawn until b(int) has received a real width.
        if (p <= 0) {
            return;
        }
        final int restoreCount = canvas.save();
        canvas.translate(0, o);
        canvas.clipRect(0, -o, p, l.getTotalDragDistance());
        // Drawing order is sky, sun, buildings, so the buildings cover the lower part of the sun.
        a(canvas);
        c(canvas);
        b(canvas);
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
        // The height is always q, whatever bottom is passed.
        super.setBounds(left, top, right, top + q);
    }


    @Override
    public void start() {
        // reset restarts the rotation loop from 0 on each refresh.
        n.reset();
        F = true;
        l.startAnimation(n);
    }

    @Override
    public void stop() {
        l.clearAnimation();
        F = false;
        // Clears both the pull and the rotation so the next drag starts from rest.
        c();
    }

}
