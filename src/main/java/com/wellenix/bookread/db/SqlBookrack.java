/*
 * Turns rows from BookCacheDatabase cursors into BookList objects, reached through one shared
 * instance. Each query method asks the database for a cursor, copies columns 0 to 13 of every row
 * into a new BookList in a fixed order, closes the cursor and returns the list. The list is empty
 * when the database is null or no row matched.
 */
package com.wellenix.bookread.db;

import android.database.Cursor;

import com.wellenix.bookread.utils.BookCacheDatabase;

import java.util.ArrayList;
import java.util.List;

public class SqlBookrack {
    /**
     * Created lazily by getSqlBookrack; the constructor is also public, so other instances can
     * still be made.
     */
    private static SqlBookrack instance;

    public SqlBookrack() {
    }

    public static SqlBookrack getSqlBookrack() {
        if (instance == null) {
            // The inner null check stops two threads that both saw null from creating two
            // instances.
            synchronized (SqlBookrack.class) {
                if (instance == null) {
                    instance = new SqlBookrack();
                }
            }
        }
        return instance;
    }

    public List<BookList> queryBookCache(BookCacheDatabase db, String bookName, String path) {
        List<BookList> list = new ArrayList<BookList>();
        if (db != null) {
            Cursor c = db.queryBookCache(bookName, path);
            // moveToNext only tests that at least one row exists. The loop then visits every row
            // by absolute position from 0, so the first row is not skipped. Example: a cursor of 3
            // rows gives books from positions 0, 1 and 2.
            if (c.moveToNext()) {
                for (int i = 0; i < c.getCount(); i++) {
                    c.moveToPosition(i);
                    BookList book = new BookList();
                    // Column order is id, Name, bookname, bookpath, begin, end, charset, book_no,
                    // imagepath, BookSource, Author, chapter_index, chapter_list, chapter_number;
                    // the cursor's query has to return them in this order.
                    book.setId(c.getInt(0));
                    book.setName(c.getString(1));
                    book.setBookname(c.getString(2));
                    book.setBookpath(c.getString(3));
                    book.setBegin(c.getInt(4));
                    book.setEnd(c.getInt(5));
                    book.setCharset(c.getString(6));
                    book.setBook_no(c.getInt(7));
                    book.setImagepath(c.getString(8));
                    book.setBookSource(c.getString(9));
                    book.setAuthor(c.getString(10));
                    book.setChapter_index(c.getInt(11));
                    book.setChapter_list(c.getInt(12));
                    book.setChapter_number(c.getInt(13));
                    list.add(book);
                }
            }
            // Closed after every row has been copied, so the returned books do not depend on the
            // cursor.
            c.close();
        }
        return list;
    }

    /**
     * Uses the same column order and row walk as queryBookCache, but reads from queryBookrackCache.
     */
    public List<BookList> queryBookrack(BookCacheDatabase db, String bookName, String path) {
        List<BookList> list = new ArrayList<BookList>();
        if (db != null) {
            Cursor c = db.queryBookrackCache(bookName, path);
            if (c.moveToNext()) {
                for (int i = 0; i < c.getCount(); i++) {
                    c.moveToPosition(i);
                    BookList book = new BookList();
                    book.setId(c.getInt(0));
                    book.setName(c.getString(1));
                    book.setBookname(c.getString(2));
                    book.setBookpath(c.getString(3));
                    book.setBegin(c.getInt(4));
                    book.setEnd(c.getInt(5));
                    book.setCharset(c.getString(6));
                    book.setBook_no(c.getInt(7));
                    book.setImagepath(c.getString(8));
                    book.setBookSource(c.getString(9));
                    book.setAuthor(c.getString(10));
                    book.setChapter_index(c.getInt(11));
                    book.setChapter_list(c.getInt(12));
                    book.setChapter_number(c.getInt(13));
                    list.add(book);
                }
            }
            c.close();
        }
        return list;
    }
}
