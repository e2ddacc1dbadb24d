/*
 * Delivers a list of tag strings, or a no-argument signal that the tags were cleared.
 */
package com.wellenix.bookread.presenter.callback;

import java.util.List;

public interface TagListener {
    void onTagsLoaded(List<String> tags);
    void onClear();
}
