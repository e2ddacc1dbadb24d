/*
 * Single no-argument callback, onReload, that asks a listener to reload.
 */
package com.wellenix.bookread.presenter.callback;

public interface ReloadListener {
    void onReload();
}
