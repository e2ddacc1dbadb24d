package com.wellenix.bookread.ui.view;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.WindowManager;
import android.widget.Scroller;

/**
 * The page view. PageFactory draws the shown page into getCurPage() and, when a turn starts, the
 * page turned to into getNextPage(); this view animates from one to the other in the page mode
 * set. A tap in the left or right third turns back or on, the centre third is the menu's; a
 * horizontal drag turns too, and a drag that goes back past its start cancels the turn.
 */
public class PageWidget extends View {
    public static final int MODE_SIMULATION = 0;
    public static final int MODE_COVER = 1;
    public static final int MODE_SLIDE = 2;
    public static final int MODE_NONE = 3;
    private static final int DURATION = 400;

    private final int pageWidth;
    private final int pageHeight;
    private Bitmap curPage;
    private Bitmap nextPage;
    private int pageMode = MODE_SIMULATION;
    private TouchListener touchListener;
    private final Scroller scroller;
    private final int touchSlop;
    private final Paint shadowPaint = new Paint();
    private final Paint backPaint = new Paint();
    private float downX;
    /** How far the running turn has got, 0 to the page width. */
    private int offset;
    private boolean moved;
    private boolean running;
    private boolean animating;
    private boolean isNext;
    private boolean cancelled;

    public PageWidget(Context context) {
        this(context, null);
    }

    public PageWidget(Context context, AttributeSet attrs) {
        super(context, attrs);
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        pageWidth = dm.widthPixels;
        pageHeight = dm.heightPixels;
        curPage = Bitmap.createBitmap(pageWidth, pageHeight, Bitmap.Config.ARGB_8888);
        nextPage = Bitmap.createBitmap(pageWidth, pageHeight, Bitmap.Config.ARGB_8888);
        scroller = new Scroller(context);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        backPaint.setColor(Color.argb(60, 0, 0, 0));
    }

    public Bitmap getCurPage() {
        return curPage;
    }

    public Bitmap getNextPage() {
        return nextPage;
    }

    public int getPageWidth() {
        return pageWidth;
    }

    public int getPageHeight() {
        return pageHeight;
    }

    public void setTouchListener(TouchListener touchListener) {
        this.touchListener = touchListener;
    }

    public void setPageMode(int pageMode) {
        this.pageMode = pageMode;
    }

    public int getPageMode() {
        return pageMode;
    }

    /** The reader is full screen: the status bar shows only with the menu. */
    public void setStatusBarHide(Activity activity) {
        activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
    }

    /** Turns a page as a tap on that side would (the volume keys). */
    public void turnPage(boolean next) {
        abortAnimation();
        if (touchListener != null && startTurn(next)) {
            animateTurn();
        }
    }

    /** Ends a running turn at once, as if its animation had finished. */
    public void abortAnimation() {
        if (running) {
            scroller.abortAnimation();
            animating = false;
            finishTurn();
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (touchListener == null) {
            return super.onTouchEvent(event);
        }
        float x = event.getX();
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                abortAnimation();
                downX = x;
                moved = false;
                break;
            case MotionEvent.ACTION_MOVE:
                if (!moved && Math.abs(x - downX) > touchSlop) {
                    moved = true;
                    running = startTurn(x < downX);
                }
                if (running) {
                    offset = (int) Math.max(0, Math.min(pageWidth, isNext ? downX - x : x - downX));
                    invalidate();
                }
                break;
            case MotionEvent.ACTION_UP:
                if (!moved) {
                    if (x > getWidth() / 3f && x < getWidth() * 2 / 3f) {
                        touchListener.onCenterClick();
                    } else if (startTurn(x >= getWidth() * 2 / 3f)) {
                        animateTurn();
                    } else {
                        touchListener.onMenuDismiss();
                    }
                } else if (running) {
                    if (isNext ? x > downX : x < downX) {
                        cancelled = true;
                        touchListener.onPageCancel();
                    }
                    animateTurn();
                }
                break;
        }
        return true;
    }

    /** Asks the listener (and so PageFactory) for the next or previous page. */
    private boolean startTurn(boolean next) {
        Boolean turned = next ? touchListener.onNextPage() : touchListener.onPrevPage();
        isNext = next;
        cancelled = false;
        offset = 0;
        return turned != null && turned;
    }

    private void animateTurn() {
        running = true;
        int target = cancelled ? 0 : pageWidth;
        if (pageMode == MODE_NONE) {
            finishTurn();
            return;
        }
        animating = true;
        scroller.startScroll(offset, 0, target - offset, 0, DURATION * Math.abs(target - offset) / pageWidth + 1);
        invalidate();
    }

    private void finishTurn() {
        running = false;
        if (!cancelled) {
            Bitmap shown = nextPage;
            nextPage = curPage;
            curPage = shown;
        }
        cancelled = false;
        offset = 0;
        invalidate();
    }

    @Override
    public void computeScroll() {
        if (!animating) {
            return;
        }
        if (scroller.computeScrollOffset()) {
            offset = scroller.getCurrX();
            postInvalidate();
        } else {
            animating = false;
            finishTurn();
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (!running) {
            canvas.drawBitmap(curPage, 0, 0, null);
            return;
        }
        // A turn back is drawn as the forward turn from the page before: the same picture run
        // in reverse.
        Bitmap from = isNext ? curPage : nextPage;
        Bitmap to = isNext ? nextPage : curPage;
        int dx = isNext ? offset : pageWidth - offset;
        switch (pageMode) {
            case MODE_SLIDE:
                canvas.drawBitmap(from, -dx, 0, null);
                canvas.drawBitmap(to, pageWidth - dx, 0, null);
                break;
            case MODE_COVER:
                canvas.drawBitmap(to, 0, 0, null);
                canvas.drawBitmap(from, -dx, 0, null);
                drawShadow(canvas, pageWidth - dx, 30);
                break;
            default:
                // Simulation: the page folds back from its right edge; the fold shows the page's
                // back (its mirrored edge, greyed) over the page below.
                canvas.drawBitmap(to, 0, 0, null);
                canvas.save();
                canvas.clipRect(0, 0, pageWidth - dx, pageHeight);
                canvas.drawBitmap(from, 0, 0, null);
                canvas.restore();
                int fold = dx / 2;
                canvas.save();
                canvas.clipRect(pageWidth - dx, 0, pageWidth - dx + fold, pageHeight);
                canvas.scale(-1, 1, pageWidth - dx / 2f, 0);
                canvas.drawBitmap(from, 0, 0, null);
                canvas.drawRect(0, 0, pageWidth, pageHeight, backPaint);
                canvas.restore();
                drawShadow(canvas, pageWidth - dx + fold, 20);
                break;
        }
    }

    private void drawShadow(Canvas canvas, int x, int width) {
        shadowPaint.setShader(new LinearGradient(x, 0, x + width, 0, Color.argb(90, 0, 0, 0), Color.TRANSPARENT, Shader.TileMode.CLAMP));
        canvas.drawRect(x, 0, x + width, pageHeight, shadowPaint);
    }

    public interface TouchListener {
        void onCenterClick();

        Boolean onPrevPage();

        Boolean onNextPage();

        void onPageCancel();

        void onMenuDismiss();
    }
}
