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

/**
 * Nothing in this contract holds a cache or book. Each call is given the database, book and
 * listeners it works on.
 */
public interface ReadMenuView {
    void bindActivity(Activity activity);

    void bindTitle(Activity activity, TextView tvTitle);

    void showTopBar(RelativeLayout rlRead, AppBarLayout ablRead, TextView preloading);

    void showBottomBar(RelativeLayout rlRead, AppBarLayout ablRead, RelativeLayout bottomBar);

    void showFontPanel(BookCacheDatabase bookCache, int fontSize, boolean isNightModel, boolean pageMode, ContentListener contentListener);

    void bindProgress(BookCacheDatabase bookCache, SeekBar seekBar, BookList book);

    void loadChapter(BookCacheDatabase bookCache, BookList book, List<BookChapter.DataBean> covers, int chapter, DownloadListener downloadListener);

    /**
     * Same arguments as loadChapter, and the result also comes back through DownloadListener.
     */
    void preloadChapter(BookCacheDatabase bookCache, BookList book, List<BookChapter.DataBean> covers, int cache, DownloadListener downloadListener);

    void showBookshelf(BookCacheDatabase bookCache, List<BookList> books, BookList book, ContentListener listener);

    void setNightMode(boolean isDay, DownloadListener readView);
}
