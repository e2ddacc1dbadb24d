/*
 * Contract for the reading screen's menu and chapter navigation. The first four methods switch
 * fullscreen and show or hide the menu bars, and they take the views to act on as arguments. The
 * others load, preload, seek or resume chapters from a BookList record, and most of them also take
 * a BookCacheDatabase. Every method is void, so results arrive only through the ContentListener or
 * DownloadListener passed in, or through the views given.
 */
package com.wellenix.bookread.presenter.callback;

import android.app.Activity;
import android.support.design.widget.AppBarLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.wellenix.bookread.db.BookList;
import com.wellenix.bookread.entity.bean.BookChapter;
import com.wellenix.bookread.utils.BookCacheDatabase;

import java.util.List;

public interface ReadMenuView {
    void enterFullscreen(Activity activity);

    void leaveFullscreen(Activity activity, TextView textViewTitle);

    void showMenuBars(RelativeLayout bottomCenter, AppBarLayout barLayout, TextView textViewTitle);

    void hideMenuBars(RelativeLayout bottomCenter, AppBarLayout barLayout, RelativeLayout bottomMenu);

    void preloadChapters(BookCacheDatabase database, int index, boolean isInc, boolean autoLoad, ContentListener readListener);

    void loadChapterList(BookCacheDatabase database, SeekBar seekBar, BookList bookInfo);

    void loadChapter(BookCacheDatabase database, BookList bookInfo, List<BookChapter.DataBean> chapterList, int position, DownloadListener listener);

    void seekToChapter(BookCacheDatabase database, BookList bookInfo, List<BookChapter.DataBean> chapterList, int position, DownloadListener listener);

    void offerResume(BookCacheDatabase database, List<BookList> savedBooks, BookList bookInfo, ContentListener listener);

    void loadChapterAtPosition(boolean advance, DownloadListener listener);
}
