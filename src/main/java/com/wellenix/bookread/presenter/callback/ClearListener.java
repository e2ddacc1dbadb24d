/*
 * Single no-argument callback, onClear, used to tell a listener that something was cleared.
 */
package com.wellenix.bookread.presenter.callback;

public interface ClearListener {
    void onClear();
}
