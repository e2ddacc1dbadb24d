package com.wellenix.bookread.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.GridView;

import com.wellenix.bookread.presenter.callback.RetryListener;
import com.wellenix.bookread.ui.adapter.ShelfAdapter;

/**
 * The shelf grid with an edit mode: startDrag (on a long press) shows the delete buttons, tells
 * the state listener, and lets the pressed book follow the finger; where it is let go it takes that
 * place. In edit mode a press on any book drags it. finishEdit leaves edit mode.
 */
public class DragGridView extends GridView {

    /**
     * Set to false while a book is being opened or the grid is in edit mode.
     */
    public boolean canClick = true;
    private boolean editing;
    private int dragPosition = INVALID_POSITION;
    private View dragView;
    private float downX, downY;
    private RetryListener stateAlter;
    private final int[] firstLocation = new int[2];

    public DragGridView(Context context) {
        super(context);
    }

    public DragGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public DragGridView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setStateAlter(RetryListener stateAlter) {
        this.stateAlter = stateAlter;
    }

    /**
     * Enters edit mode and picks up the book under the last press.
     */
    public void startDrag() {
        editing = true;
        canClick = false;
        setIsShowDeleteButton(true);
        if (stateAlter != null) {
            stateAlter.onRetry();
        }
        pickUp();
    }

    public void finishEdit() {
        editing = false;
        drop(null);
        setIsShowDeleteButton(false);
    }

    public void setIsShowDeleteButton(boolean show) {
        if (getAdapter() instanceof ShelfAdapter) {
            ((ShelfAdapter) getAdapter()).setShowDelete(show);
        }
    }

    /**
     * Window location of the first cell (0, 0 when the grid is empty).
     */
    public int[] getFirstLocation() {
        View first = getChildAt(0);
        if (first != null) {
            first.getLocationInWindow(firstLocation);
        }
        return firstLocation;
    }

    private void pickUp() {
        dragPosition = pointToPosition((int) downX, (int) downY);
        dragView = dragPosition == INVALID_POSITION ? null : getChildAt(dragPosition - getFirstVisiblePosition());
    }

    /**
     * Puts the dragged book down; a point on another book's place moves it there.
     */
    private void drop(MotionEvent up) {
        if (dragView != null) {
            dragView.setTranslationX(0);
            dragView.setTranslationY(0);
        }
        int target = up == null ? INVALID_POSITION : pointToPosition((int) up.getX(), (int) up.getY());
        if (dragPosition != INVALID_POSITION && target != INVALID_POSITION && target != dragPosition
                && getAdapter() instanceof ShelfAdapter) {
            ((ShelfAdapter) getAdapter()).move(dragPosition, target);
        }
        dragPosition = INVALID_POSITION;
        dragView = null;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = ev.getX();
                downY = ev.getY();
                if (editing) {
                    pickUp();
                    return true;
                }
                break;
            case MotionEvent.ACTION_MOVE:
                if (dragView != null) {
                    dragView.setTranslationX(ev.getX() - downX);
                    dragView.setTranslationY(ev.getY() - downY);
                    return true;
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (editing) {
                    drop(ev.getActionMasked() == MotionEvent.ACTION_UP ? ev : null);
                    // The grid's own press handling is cancelled, so letting go is no item click.
                    MotionEvent cancel = MotionEvent.obtain(ev);
                    cancel.setAction(MotionEvent.ACTION_CANCEL);
                    super.onTouchEvent(cancel);
                    cancel.recycle();
                    return true;
                }
                break;
        }
        return super.onTouchEvent(ev);
    }
}
