/*
 * Reports an int id together with a selected flag.
 */
package com.wellenix.bookread.presenter.callback;

public interface ToggleListener {
    void onToggle(int id, boolean selected);
}
