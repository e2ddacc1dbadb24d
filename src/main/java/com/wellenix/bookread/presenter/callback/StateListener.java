/*
 * Receives a status message, a loading signal or a hidden signal.
 */
package com.wellenix.bookread.presenter.callback;

public interface StateListener {
    void onMessage(String word);
    void onLoading();
    void onHidden();
}
