// Stand-in for am.widget.gradienttabstrip.GradientTabStrip (the AM widget tab strips): each tab
// shows its page title under an icon that cross-fades from its normal to its selected drawable,
// plus an optional tag badge. Layout attributes read: android:textSize, android:textColor (a
// colour or a selector with state_selected), android:drawablePadding; android:background is the
// View's own.
package am.widget.gradienttabstrip;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;

import am.widget.basetabstrip.BaseTabStrip;

public class GradientTabStrip extends BaseTabStrip {

    private static final int[] ATTRS = {android.R.attr.textSize, android.R.attr.textColor,
            android.R.attr.drawablePadding};
    private static final int[] SELECTED = {android.R.attr.state_selected};

    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint tagPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final int iconSize;
    private final int drawablePadding;
    private final int normalColor;
    private final int selectedColor;
    private GradientTabAdapter adapter;
    private Drawable[] normalDrawables = new Drawable[0];
    private Drawable[] selectedDrawables = new Drawable[0];

    public interface GradientTabAdapter {
        Drawable getNormalDrawable(int position, Context context);

        Drawable getSelectedDrawable(int position, Context context);

        /** Text of the tab's badge (null or empty: a plain dot). */
        String getTag(int position);

        /** Whether the tab shows its badge. */
        boolean isTagEnable(int position);
    }

    public GradientTabStrip(Context context) {
        this(context, null);
    }

    public GradientTabStrip(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public GradientTabStrip(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        float density = getResources().getDisplayMetrics().density;
        TypedArray a = context.obtainStyledAttributes(attrs, ATTRS, defStyleAttr, 0);
        float textSize = a.getDimension(0, TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 12,
                getResources().getDisplayMetrics()));
        ColorStateList colors = a.getColorStateList(1);
        drawablePadding = a.getDimensionPixelSize(2, (int) (2 * density));
        a.recycle();
        normalColor = colors == null ? Color.GRAY : colors.getDefaultColor();
        selectedColor = colors == null ? Color.BLACK : colors.getColorForState(SELECTED, normalColor);
        iconSize = (int) (24 * density);
        textPaint.setTextSize(textSize);
        textPaint.setTextAlign(Paint.Align.CENTER);
        tagPaint.setTextSize(textSize * 0.8f);
        tagPaint.setTextAlign(Paint.Align.CENTER);
    }

    public void setAdapter(GradientTabAdapter adapter) {
        this.adapter = adapter;
        normalDrawables = new Drawable[0];
        selectedDrawables = new Drawable[0];
        requestLayout();
        invalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        Paint.FontMetrics fm = textPaint.getFontMetrics();
        int height = getPaddingTop() + iconSize + drawablePadding + (int) Math.ceil(fm.descent - fm.ascent)
                + getPaddingBottom();
        setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec),
                resolveSize(Math.max(height, getSuggestedMinimumHeight()), heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int count = getItemCount();
        if (count == 0) {
            return;
        }
        loadDrawables(count);
        Paint.FontMetrics fm = textPaint.getFontMetrics();
        float textHeight = fm.descent - fm.ascent;
        float tabWidth = (getWidth() - getPaddingLeft() - getPaddingRight()) / (float) count;
        float contentHeight = iconSize + drawablePadding + textHeight;
        float top = getPaddingTop() + (getHeight() - getPaddingTop() - getPaddingBottom() - contentHeight) / 2;
        for (int i = 0; i < count; i++) {
            float fraction = getSelectedFraction(i);
            int centerX = (int) (getPaddingLeft() + tabWidth * i + tabWidth / 2);
            int iconLeft = centerX - iconSize / 2;
            int iconTop = (int) top;
            drawIcon(canvas, normalDrawables[i], iconLeft, iconTop, 1 - fraction);
            drawIcon(canvas, selectedDrawables[i], iconLeft, iconTop, fraction);
            CharSequence title = getItemText(i);
            if (!TextUtils.isEmpty(title)) {
                textPaint.setColor(blend(normalColor, selectedColor, fraction));
                canvas.drawText(title.toString(), centerX, top + iconSize + drawablePadding - fm.ascent, textPaint);
            }
            if (adapter != null && adapter.isTagEnable(i)) {
                drawTag(canvas, adapter.getTag(i), iconLeft + iconSize, iconTop);
            }
        }
    }

    private void loadDrawables(int count) {
        if (normalDrawables.length == count) {
            return;
        }
        normalDrawables = new Drawable[count];
        selectedDrawables = new Drawable[count];
        if (adapter == null) {
            return;
        }
        for (int i = 0; i < count; i++) {
            Drawable normal = adapter.getNormalDrawable(i, getContext());
            Drawable selected = adapter.getSelectedDrawable(i, getContext());
            // mutate: the alpha set while fading must not reach other users of the same resource.
            normalDrawables[i] = normal == null ? null : normal.mutate();
            selectedDrawables[i] = selected == null ? null : selected.mutate();
        }
    }

    private void drawIcon(Canvas canvas, Drawable drawable, int left, int top, float alpha) {
        if (drawable == null || alpha <= 0) {
            return;
        }
        drawable.setBounds(left, top, left + iconSize, top + iconSize);
        drawable.setAlpha((int) (255 * alpha));
        drawable.draw(canvas);
    }

    /** A red badge by the icon's top-right corner, with the tag's text when there is one. */
    private void drawTag(Canvas canvas, String tag, float centerX, float iconTop) {
        float radius = TextUtils.isEmpty(tag) ? iconSize / 8f
                : Math.max(iconSize / 4f, tagPaint.measureText(tag) / 2 + iconSize / 8f);
        float centerY = iconTop + radius;
        tagPaint.setColor(Color.RED);
        canvas.drawCircle(centerX, centerY, radius, tagPaint);
        if (!TextUtils.isEmpty(tag)) {
            Paint.FontMetrics fm = tagPaint.getFontMetrics();
            tagPaint.setColor(Color.WHITE);
            canvas.drawText(tag, centerX, centerY - (fm.ascent + fm.descent) / 2, tagPaint);
        }
    }

    private static int blend(int from, int to, float fraction) {
        float f = Math.max(0, Math.min(1, fraction));
        return Color.argb(
                (int) (Color.alpha(from) + (Color.alpha(to) - Color.alpha(from)) * f),
                (int) (Color.red(from) + (Color.red(to) - Color.red(from)) * f),
                (int) (Color.green(from) + (Color.green(to) - Color.green(from)) * f),
                (int) (Color.blue(from) + (Color.blue(to) - Color.blue(from)) * f));
    }
}
