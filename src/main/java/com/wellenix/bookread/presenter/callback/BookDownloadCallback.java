package com.wellenix.bookread.presenter.callback;

import com.wellenix.bookread.entity.bean.BookChapter;
import com.wellenix.bookread.entity.bean.BookDetails;
import com.wellenix.bookread.entity.bean.BookTypes;

import java.util.List;

public interface BookDownloadCallback {
    void onChapterList(int bookId, ChapterListListener chapterListListener);

    void onChapterStart(int bookId, int chapterId, DownloadListener downloadListener);

    /**
     * webId and bookId are both plain ints, so passing them in swapped order still compiles.
     */
    void onBookReady(int webId, int bookId, int chapterId, BookTypes.DataBean.BooksBean booksBean, BookDetails bookDetails, List<BookChapter.DataBean> chapters, DownloadListener downloadListener);
}
