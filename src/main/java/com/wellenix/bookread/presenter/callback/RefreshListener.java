/*
 * Single no-argument callback, onRefresh, that asks a listener to refresh.
 */
package com.wellenix.bookread.presenter.callback;

public interface RefreshListener {
    void onRefresh();
}
