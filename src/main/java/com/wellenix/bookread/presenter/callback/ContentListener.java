/*
 * Receives text pieces through onContent and a separate no-argument onDone signal.
 */
package com.wellenix.bookread.presenter.callback;

public interface ContentListener {
    void onContent(String word);
    void onDone();
}
