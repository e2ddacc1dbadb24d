/*
 * Contract for loading a book's chapter list and for downloading or opening chapters by book id
 * and chapter id. Every method is void, so outcomes come back only through ChapterListListener or
 * DownloadListener.
 */
package com.wellenix.bookread.presenter.callback;

import com.wellenix.bookread.entity.bean.BookChapter;
import com.wellenix.bookread.entity.bean.BookDetails;
import com.wellenix.bookread.entity.bean.BookTypes;

import java.util.List;

public interface BookDownloadCallback {
    void loadChapterList(int bookId, ChapterListListener chapterListListener);

    void downloadChapter(int bookId, int chapterId, DownloadListener downloadListener);

    /**
     * currentChapter is the 1-based position of the chapter in the book, chapterId its
     * chapter_index.
     */
    void openChapter(int currentChapter, int bookId, int chapterId, BookTypes.DataBean.BooksBean booksBean, BookDetails bookDetails, List<BookChapter.DataBean> chapters, DownloadListener downloadListener);
}
