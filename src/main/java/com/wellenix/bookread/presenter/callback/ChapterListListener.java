/*
 * Reports a chapter-list load through four callbacks: a start signal, a first or appended batch of
 * chapter entries each with a total, or a failure.
 */
package com.wellenix.bookread.presenter.callback;

import com.wellenix.bookread.entity.bean.BookChapter;

import java.util.List;

public interface ChapterListListener {
    void onStart();

    void onChaptersLoaded(int total, List<BookChapter.DataBean> chapters);

    void onChaptersAppended(int total, List<BookChapter.DataBean> chapters);

    void onError(Throwable e);
}
