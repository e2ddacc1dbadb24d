package com.wellenix.bookread.presenter.callback;

/**
 * Success and failure receive the same two arguments.
 */
public interface PageListener {
    void onPageLoaded(String w, int h);
    void onPageFailed(String w, int h);
}
