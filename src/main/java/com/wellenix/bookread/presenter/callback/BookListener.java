/*
 * Callback that receives one locally stored book record, db.BookList, through onBook.
 */
package com.wellenix.bookread.presenter.callback;

import com.wellenix.bookread.db.BookList;

public interface BookListener {
    void onBook(BookList book);
}
