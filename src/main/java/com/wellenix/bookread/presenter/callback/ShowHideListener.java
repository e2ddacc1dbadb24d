/*
 * Pair of no-argument callbacks for something being shown or hidden.
 */
package com.wellenix.bookread.presenter.callback;

public interface ShowHideListener {
    void onShow();
    void onHide();
}
