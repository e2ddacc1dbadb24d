/*
 * Single no-argument callback, onRetry, used to pass a retry request to a listener.
 */
package com.wellenix.bookread.presenter.callback;

public interface RetryListener {
    void onRetry();
}
