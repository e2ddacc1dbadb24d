// Stand-in for Phoenix pull-to-refresh's com.yalantis.phoenix.PullToRefreshView: a ViewGroup
// around one content view. Pulling the content down (when it is scrolled to its top) uncovers the
// refresh drawable (refresh_view.SunRefreshView) behind it; releasing past the total drag
// distance starts refreshing and calls OnRefreshListener.onRefresh(), releasing sooner slides the
// content back. setRefreshing(false) stops the drawable and slides the content back.
package com.yalantis.phoenix;

import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.animation.DecelerateInterpolator;
import android.widget.ImageView;

import com.yalantis.phoenix.refresh_view.BaseRefreshView;
import com.yalantis.phoenix.refresh_view.SunRefreshView;
import com.yalantis.phoenix.util.Utils;

/**
 * Unlike the library, the drag follows only the first pointer's y, with no secondary-pointer
 * handling. Past the total drag distance the content moves linearly at a third of the rate, not
 * along the library's slingshot tension curve. For example, with totalDragDistance 240 px, a 600
 * px finger move gives pulled 300 and offset 240 + 60/3 = 260. Offsets animate with a
 * ValueAnimator whose duration scales with the distance, up to 700 ms for one full drag distance.
 */
public class PullToRefreshView extends ViewGroup {

    private static final int DRAG_MAX_DISTANCE = 120;   // dp
    private static final float DRAG_RATE = 0.5f;        // content moves half as far as the finger
    private static final int MAX_OFFSET_ANIMATION_DURATION = 700;

    private final int totalDragDistance;
    private final int touchSlop;
    private final ImageView refreshView;
    private final BaseRefreshView baseRefreshView;
    private View target;
    private int currentOffsetTop;
    private float currentDragPercent;
    private float initialMotionY;
    private boolean isBeingDragged;
    private boolean refreshing;
    private ValueAnimator animator;
    private OnRefreshListener listener;

    public interface OnRefreshListener {
        void onRefresh();
    }

    public PullToRefreshView(Context context) {
        this(context, null);
    }

    public PullToRefreshView(Context context, AttributeSet attrs) {
        super(context, attrs);
        totalDragDistance = Utils.convertDpToPixel(context, DRAG_MAX_DISTANCE);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        refreshView = new ImageView(context);
        baseRefreshView = new SunRefreshView(context, this);
        refreshView.setImageDrawable(baseRefreshView);
        addView(refreshView);
        setWillNotDraw(false);
    }

    public int getTotalDragDistance() {
        return totalDragDistance;
    }

    public void setOnRefreshListener(OnRefreshListener listener) {
        this.listener = listener;
    }

    /** Starts (the listener is not called) or stops the refreshing state. */
    public void setRefreshing(boolean refreshing) {
        if (this.refreshing != refreshing) {
            setRefreshing(refreshing, false);
        }
    }

    private void setRefreshing(boolean refreshing, boolean notify) {
        this.refreshing = refreshing;
        if (refreshing) {
            animateOffsetTo(totalDragDistance, 1f, false);
            baseRefreshView.start();
            if (notify && listener != null) {
                listener.onRefresh();
            }
        } else {
            baseRefreshView.stop();
            animateOffsetTo(0, 0f, true);
        }
    }

    private boolean ensureTarget() {
        if (target == null) {
            for (int i = 0; i < getChildCount(); i++) {
                if (getChildAt(i) != refreshView) {
                    target = getChildAt(i);
                    break;
                }
            }
        }
        return target != null;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int width = MeasureSpec.makeMeasureSpec(
                Math.max(0, getMeasuredWidth() - getPaddingLeft() - getPaddingRight()), MeasureSpec.EXACTLY);
        int height = MeasureSpec.makeMeasureSpec(
                Math.max(0, getMeasuredHeight() - getPaddingTop() - getPaddingBottom()), MeasureSpec.EXACTLY);
        if (ensureTarget()) {
            target.measure(width, height);
        }
        refreshView.measure(width, height);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int left = getPaddingLeft();
        int top = getPaddingTop();
        int right = getMeasuredWidth() - getPaddingRight();
        int bottom = getMeasuredHeight() - getPaddingBottom();
        if (ensureTarget()) {
            target.layout(left, top + currentOffsetTop, right, bottom + currentOffsetTop);
        }
        refreshView.layout(left, top, right, bottom);
    }

    private boolean canStartDrag() {
        return isEnabled() && !refreshing && ensureTarget() && !target.canScrollVertically(-1);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (!canStartDrag()) {
            return false;
        }
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                initialMotionY = ev.getY();
                isBeingDragged = false;
                break;
            case MotionEvent.ACTION_MOVE:
                if (ev.getY() - initialMotionY > touchSlop) {
                    isBeingDragged = true;
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                isBeingDragged = false;
                break;
        }
        return isBeingDragged;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (!isBeingDragged && !canStartDrag()) {
            return super.onTouchEvent(ev);
        }
        float pulled = (ev.getY() - initialMotionY) * DRAG_RATE;
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                initialMotionY = ev.getY();
                return true;
            case MotionEvent.ACTION_MOVE:
                if (!isBeingDragged) {
                    if (ev.getY() - initialMotionY <= touchSlop) {
                        return true;
                    }
                    isBeingDragged = true;
                }
                currentDragPercent = Math.max(0f, pulled / totalDragDistance);
                // Past the total drag distance the content follows at a third of the rate.
                int offset = pulled <= totalDragDistance ? (int) pulled
                        : (int) (totalDragDistance + (pulled - totalDragDistance) / 3);
                baseRefreshView.setPercent(currentDragPercent, true);
                setTargetOffsetTop(Math.max(0, offset) - currentOffsetTop);
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (!isBeingDragged) {
                    return false;
                }
                isBeingDragged = false;
                if (ev.getActionMasked() == MotionEvent.ACTION_UP && pulled > totalDragDistance) {
                    setRefreshing(true, true);
                } else {
                    animateOffsetTo(0, 0f, true);
                }
                return true;
        }
        return true;
    }

    private void setTargetOffsetTop(int offset) {
        if (offset == 0 || !ensureTarget()) {
            return;
        }
        target.offsetTopAndBottom(offset);
        baseRefreshView.offsetTopAndBottom(offset);
        currentOffsetTop += offset;
        invalidate();
    }

    /** Slides the content to offset top while the drawable's pull percent moves to percent. */
    private void animateOffsetTo(final int offset, final float percent, final boolean rotate) {
        if (animator != null) {
            animator.cancel();
        }
        final int fromOffset = currentOffsetTop;
        final float fromPercent = currentDragPercent;
        animator = ValueAnimator.ofFloat(0f, 1f);
        animator.setDuration((long) (MAX_OFFSET_ANIMATION_DURATION
                * Math.min(1f, Math.abs(fromOffset - offset) / (float) totalDragDistance)));
        animator.setInterpolator(new DecelerateInterpolator(2f));
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float t = (float) animation.getAnimatedValue();
                currentDragPercent = fromPercent + (percent - fromPercent) * t;
                baseRefreshView.setPercent(currentDragPercent, rotate);
                setTargetOffsetTop(fromOffset + Math.round((offset - fromOffset) * t) - currentOffsetTop);
            }
        });
        animator.start();
    }

    @Override
    protected void onDetachedFromWindow() {
        if (animator != null) {
            animator.cancel();
        }
        super.onDetachedFromWindow();
    }
}
