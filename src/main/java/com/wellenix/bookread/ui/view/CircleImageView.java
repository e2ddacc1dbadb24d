/*
 * Shows its image cropped to a circle, with an optional ring border. Every image setter turns the
 * drawable into a Bitmap. updateShader builds a BitmapShader from that bitmap and works out the
 * border and image radii from the view size and border width; updateShaderMatrix then scales and
 * centers the bitmap like CENTER_CROP inside the image circle. onDraw only paints two circles with
 * the prepared paints. The ready and pendingSetup flags defer that setup when the superclass
 * constructor sets an image before this class's init has run.
 */
package com.wellenix.bookread.ui.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.support.annotation.ColorRes;
import android.support.annotation.DrawableRes;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.wellenix.bookread.R;

/**
 * A Custom CircleImageView Control Based On ImageView
 * Support Customize The frame Width
 * Customize The Frame Color
 */
@SuppressLint("AppCompatCustomView")
public class CircleImageView extends ImageView {

    /**
     * Side length in pixels of the bitmap used for drawables that have no size of their own.
     */
    private static final int COLOR_DRAWABLE_DIMENSION = 2;

    //默认边框的宽度
    private static final int DEFAULT_BORDER_WIDTH = 0;
    //默认边框的颜色
    private static final int DEFAULT_BORDER_COLOR = Color.BLACK;
    private static final boolean DEFAULT_BORDER_OVERLAY = false;

    //默认的ScaleType
    private static final ScaleType DEFAULT_SCALE_TYPE = ScaleType.CENTER_CROP;
    //默认的Bitmap配置
    private static final Bitmap.Config DEFAULT_BITMAP_CONFIG = Bitmap.Config.ARGB_8888;

    /**
     * The area the image circle must fit: the view rect, inset by the border width unless the
     * border overlaps the image.
     */
    private final RectF drawableRect = new RectF(); // 表示位图绘制的矩形区域
    private final RectF viewRect = new RectF(); // 表示目标控件的矩形大小
    private final Matrix shaderMatrix = new Matrix();  //用于自定义着色器的Matrix
    private final Paint bitmapPaint = new Paint();  //位图的画笔
    private final Paint borderPaint = new Paint(); // 边缘的画笔

    //边框的颜色
    private int borderColor = DEFAULT_BORDER_COLOR;

    //边框的宽度
    private int borderWidth = DEFAULT_BORDER_WIDTH;

    //边框与图片是否重叠
    private boolean borderOverlay;

    //当前位图的宽度
    private int bitmapWidth;
    //当前位图的高度
    private int bitmapHeight;

    //边框的半径
    private float borderRadius;
    //位图的半径
    private float circleRadius;

    //BitmapShader
    private BitmapShader bitmapShader;
    private Bitmap bitmap;
    private ColorFilter colorFilter;

    /**
     * ready becomes true in init; before that, updateShader only sets pendingSetup so init can run
     * it once. This matters because ImageView's constructor may set an image from attributes while
     * this class's fields, the paints included, are not yet assigned.
     */
    private boolean ready;
    private boolean pendingSetup;


    public CircleImageView(Context context) {
        super(context);
        init();
    }

    public CircleImageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CircleImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.CircleImageView, defStyleAttr, 0);
        // The border width is read in pixels from the layout; overlay is not read from attributes
        // and stays false.
        borderWidth = typedArray.getDimensionPixelSize(R.styleable.CircleImageView_civ_border_width, DEFAULT_BORDER_WIDTH);
        borderColor = typedArray.getColor(R.styleable.CircleImageView_civ_border_color, DEFAULT_BORDER_COLOR);
        borderOverlay = false;
        typedArray.recycle();
        System.out.println("CircleImageView -- 构造函数");
        init();
    }


    /**
     * 根据drawable实例化一个bitmap
     */
    private Bitmap getBitmapFromDrawable(Drawable drawable) {
        // A missing drawable gives null, and a BitmapDrawable gives its own bitmap.
        if (drawable == null) {
            return null;
        }
        if (drawable instanceof BitmapDrawable) {
            return ((BitmapDrawable) drawable).getBitmap();
        }

        try {
            Bitmap bitmap;

            // A drawable without an intrinsic size (a color, or a shape with no size set) is drawn
            // into the same small bitmap as a color.
            if (drawable instanceof ColorDrawable || drawable.getIntrinsicWidth() <= 0 || drawable.getIntrinsicHeight() <= 0) {
                // For a color drawable this yields a 2x2 bitmap in that color; the shader matrix
                // later scales it up so the color fills the circle.
                bitmap = Bitmap.createBitmap(COLOR_DRAWABLE_DIMENSION, COLOR_DRAWABLE_DIMENSION, DEFAULT_BITMAP_CONFIG);
            } else {
                bitmap = Bitmap.createBitmap(drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight(), DEFAULT_BITMAP_CONFIG);
            }

            Canvas canvas = new Canvas(bitmap);
            // The bounds cover the whole bitmap, so the drawable paints all of it.
            drawable.setBounds(0, 0, canvas.getWidth(), canvas.getHeight());
            drawable.draw(canvas);
            return bitmap;
        } catch (OutOfMemoryError e) {
            return null;
        }
    }


    private void init() {
        //super.setScaleType 的方法要在CircleImageView中重写
        //并且只能支持一种模式 CENTER_CROP才能有效果
        super.setScaleType(DEFAULT_SCALE_TYPE);
        ready = true;

        // Runs the setup that was skipped while the superclass constructor set an image.
        if (pendingSetup) {
            updateShader();
            pendingSetup = false;
        }
    }

    /**
     * 更新当前位图的着色器
     */
    private void updateShader() {
        if (!ready) {
            pendingSetup = true;
            return;
        }
        // With no bitmap, the previous shader, radii and paints stay as they were.
        if (bitmap == null) {
            return;
        }
        bitmapShader = new BitmapShader(bitmap, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);

        bitmapPaint.setAntiAlias(true);
        bitmapPaint.setShader(bitmapShader);

        borderPaint.setStyle(Paint.Style.STROKE);
        borderPaint.setAntiAlias(true);
        borderPaint.setColor(borderColor);
        borderPaint.setStrokeWidth(borderWidth);

        bitmapHeight = bitmap.getHeight();
        bitmapWidth = bitmap.getWidth();

        // Before layout the width and height are 0, so the radii stay 0 until onSizeChanged calls
        // this again.
        viewRect.set(0, 0, getWidth(), getHeight());

        // Example: a 100x100 view with border 4 gives borderRadius (100−4)/2 = 48. The stroke is
        // centered on that radius, so it spans 46 to 50 and stays inside the view. The inset rect
        // is 92x92, so circleRadius is 46 and the image ends where the ring begins.
        borderRadius = Math.min((viewRect.height() - borderWidth) / 2.0f, (viewRect.width() - borderWidth) / 2.0f);

        drawableRect.set(viewRect);
        if (!borderOverlay) {
            drawableRect.inset(borderWidth, borderWidth);
        }
        circleRadius = Math.min(drawableRect.height() / 2.0f, drawableRect.width() / 2.0f);
        updateShaderMatrix();
        invalidate();
    }

    //更新ShaderMatrix
    private void updateShaderMatrix() {
        float dx;
        float dy;
        float scale;
        shaderMatrix.set(null);

        // Compares aspect ratios without dividing. When the bitmap is relatively wider, height is
        // matched and the extra width is split between the two sides. Example: a 200x100 bitmap in
        // a 100x100 rect gives scale 1 and dx −50.
        if (bitmapWidth * drawableRect.height() > drawableRect.width() * bitmapHeight) {
            scale = drawableRect.height() / (float) bitmapHeight;
            dx = (drawableRect.width() - bitmapWidth * scale) * 0.5f;
            dy = 0;
        } else {
            scale = drawableRect.width() / (float) bitmapWidth;
            dx = 0;
            dy = (drawableRect.height() - bitmapHeight * scale) * 0.5f;
        }

        shaderMatrix.setScale(scale, scale);
        // Adding drawableRect's left and top shifts the image inside the border inset.
        shaderMatrix.postTranslate((int) (dx + 0.5f) + drawableRect.left, (int) (dy + 0.5f) + drawableRect.top);
        bitmapShader.setLocalMatrix(shaderMatrix);
    }

    /**
     * 获取边框是否覆盖位图
     */
    public boolean isBorderOverlay() {
        return borderOverlay;
    }

    /**
     * 获取边框的颜色
     */
    public int getBorderColor() {
        return borderColor;
    }

    /**
     * 获取边框的宽度
     */
    public int getBorderWidth() {
        return borderWidth;
    }

    /**
     * ScaleType 只能设置成CENTER_CROP
     */
    @Override
    public ScaleType getScaleType() {
        return DEFAULT_SCALE_TYPE;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (getDrawable() == null) {
            return;
        }
        // The centers use integer division; the image circle is filled through the shader, and the
        // ring is stroked only when the border width is nonzero.
        canvas.drawCircle(getWidth() / 2, getHeight() / 2, circleRadius, bitmapPaint);
        if (borderWidth != 0) {
            canvas.drawCircle(getWidth() / 2, getHeight() / 2, borderRadius, borderPaint);
        }
    }

    /**
     * 监听视图的Size Changed
     */
    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // The radii and the matrix depend on the view size, so they are rebuilt here.
        updateShader();
        // 更新图片
    }

    @Override
    public void setAdjustViewBounds(boolean adjustViewBounds) {
        // Only false is accepted, and even that is not passed on to ImageView.
        if (adjustViewBounds) {
            throw new IllegalArgumentException("adjustViewBounds not supported.");
        }
    }

    /**
     * Sets the color of the border.
     *
     * @param borderColor
     * The color of the border.
     */
    public void setBorderColor(int borderColor) {
        // A color change needs only the paint update, not a new shader or new radii.
        if (borderColor == this.borderColor) {
            return;
        }
        this.borderColor = borderColor;
        borderPaint.setColor(this.borderColor);
        invalidate();
    }

    /**
     * Sets the color of the border.
     *
     * @param borderColorRes
     * The resource of the color of the border.
     */
    public void setBorderColorResource(@ColorRes int borderColorRes) {
        setBorderColor(getContext().getResources().getColor(borderColorRes));
    }

    /**
     * Overlay and width both change the inset and the radii, so these setters redo the whole
     * setup.
     */
    public void setBorderOverlay(boolean borderOverlay) {
        if (borderOverlay == this.borderOverlay) {
            return;
        }
        this.borderOverlay = borderOverlay;
        updateShader();
    }

    public void setBorderWidth(int borderWidth) {
        if (borderWidth == this.borderWidth) {
            return;
        }
        this.borderWidth = borderWidth;
        updateShader();
    }

    @Override
    public void setColorFilter(ColorFilter colorFilter) {
        // The filter goes on bitmapPaint, the paint that draws the image; a call with the same
        // reference does nothing.
        if (colorFilter == this.colorFilter) {
            return;
        }

        this.colorFilter = colorFilter;
        bitmapPaint.setColorFilter(this.colorFilter);
        invalidate();
    }

    @Override
    public void setImageBitmap(Bitmap bm) {
        super.setImageBitmap(bm);
        // Each image setter stores the new bitmap and reruns the setup. The drawable setters
        // rebuild the bitmap from the drawable that ImageView now holds.
        bitmap = bm;
        updateShader();
    }

    @Override
    public void setImageDrawable(Drawable drawable) {
        super.setImageDrawable(drawable);
        bitmap = getBitmapFromDrawable(drawable);
        System.out.println("setImageDrawable -- setup");
        updateShader();
    }

    @Override
    public void setImageResource(@DrawableRes int resId) {
        super.setImageResource(resId);
        bitmap = getBitmapFromDrawable(getDrawable());
        updateShader();
    }

    @Override
    public void setImageURI(Uri uri) {
        super.setImageURI(uri);
        bitmap = getBitmapFromDrawable(getDrawable());
        updateShader();
    }

    /**
     * ScaleType 只能设置成CENTER_CROP
     */
    @Override
    public void setScaleType(ScaleType scaleType) {
        // Any other type throws; CENTER_CROP is accepted, but nothing is stored because
        // getScaleType always reports it.
        if (scaleType != DEFAULT_SCALE_TYPE) {
            throw new IllegalArgumentException(String.format("ScaleType %s not supported.", scaleType));
        }
    }

}
