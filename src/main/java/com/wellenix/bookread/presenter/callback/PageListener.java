package com.wellenix.bookread.presenter.callback;

/**
 * Both receive the history term and its row position.
 */
public interface PageListener {
    void onDelete(String term, int position);
    void onSearch(String term, int position);
}
