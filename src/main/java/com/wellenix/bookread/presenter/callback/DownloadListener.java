/*
 * Reports a chapter download: a start signal, a book record through onNotSaved or onLoaded, or an
 * error.
 */
package com.wellenix.bookread.presenter.callback;

import com.wellenix.bookread.db.BookList;

public interface DownloadListener {
    void onStart();

    void onNotSaved(BookList bookList);

    void onLoaded(BookList bookList);

    void onError(Throwable e);

}
