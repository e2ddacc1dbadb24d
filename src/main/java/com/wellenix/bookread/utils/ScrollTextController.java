/*
 * Cycles the titles of a list through the view on the main looper, using the items, the current
 * index and a scrolling flag. startScroll posts nextRunnable, which moves to the next index, sets
 * that title and posts itself again until stopScroll clears the flag and removes it. setData
 * resets the index and shows the first title through setCurrentText. The click listener reads the
 * same index to report the item on screen.
 */
package com.wellenix.bookread.utils;

import android.os.Handler;
import android.os.Looper;
import android.view.View;

import com.wellenix.bookread.entity.bean.RevolvingDoor;
import com.wellenix.bookread.ui.view.AutoVerticalScrollTextView;

import java.util.ArrayList;
import java.util.List;

/**
 * Drives an AutoVerticalScrollTextView as a ticker: shows each item's title in turn, one every
 * interval, and passes a click on the view on as (index, item) of the title showing.
 */
public class ScrollTextController {

    private final AutoVerticalScrollTextView textView;
    private List<RevolvingDoor.DataBean> data;
    private ScrollTextListener listener;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private long interval = 3000L;
    private int index;
    private boolean scrolling;

    private final Runnable nextRunnable = new Runnable() {
        @Override
        public void run() {
            // Once stopScroll has cleared the flag, the runnable returns without posting itself
            // again.
            if (!scrolling) return;
            // With zero or one item the title stays, but the loop keeps posting itself.
            if (data.size() > 1) {
                // Wraps around, e.g. with 3 items index 2 goes back to 0.
                index = (index + 1) % data.size();
                textView.setText(data.get(index).getTitle());
            }
            // interval is read on every run, so setScrollInterval changes the next delay without a
            // restart.
            handler.postDelayed(this, interval);
        }
    };

    public ScrollTextController(AutoVerticalScrollTextView textView, List<RevolvingDoor.DataBean> data) {
        this.textView = textView;
        setData(data);
        textView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The bound check keeps an empty list, where index is 0, from calling get.
                if (listener != null && index < ScrollTextController.this.data.size()) {
                    listener.onRevolvingDoorClick(index, ScrollTextController.this.data.get(index));
                }
            }
        });
    }

    /**
     * Replaces the items and shows the first one at once.
     */
    public void setData(List<RevolvingDoor.DataBean> data) {
        // A null list becomes an empty one so later size calls never see null; a non-null list is
        // stored as passed, not copied.
        this.data = data == null ? new ArrayList<RevolvingDoor.DataBean>() : data;
        index = 0;
        textView.setCurrentText(this.data.isEmpty() ? "" : this.data.get(0).getTitle());
    }

    public void setScrollInterval(long interval) {
        this.interval = interval;
    }

    public void startScroll() {
        // Without this guard a second call would post a second runnable and advance twice per
        // interval.
        if (scrolling) return;
        scrolling = true;
        handler.postDelayed(nextRunnable, interval);
    }

    public void stopScroll() {
        scrolling = false;
        handler.removeCallbacks(nextRunnable);
    }

    public boolean isScrolling() {
        return scrolling;
    }

    public void setScrollTextListener(ScrollTextListener listener) {
        this.listener = listener;
    }

    public interface ScrollTextListener {
        void onRevolvingDoorClick(int position, RevolvingDoor.DataBean item);
    }
}
