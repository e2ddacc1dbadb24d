/*
 * Wraps SQLite storage for search history, cached book records and a bookrack cache behind raw SQL
 * statements. Each constructor opens its own database file ("SeekHistory", "bookcache" or
 * "bookrack") through an SQLiteOpenHelper whose onCreate runs one TableSql statement when that
 * file is first created, and keeps the opened database for later calls. Query methods return live
 * Cursors that the caller must close, while insert, update and delete methods run execSQL with
 * bound arguments. The bookrack flag set by the third constructor only changes which table
 * deleteEntry targets.
 */
package com.wellenix.bookread.utils;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.text.TextUtils;

import com.wellenix.bookread.db.BookList;
import com.wellenix.bookread.entity.ui.SeekHistory;

public class BookCacheDatabase {
    private SQLiteDatabase database;
    private SQLiteOpenHelper dbHelper;
    /**
     * Set only by the boolean constructor; false for instances from the other two constructors.
     */
    private boolean bookrackMode;

    public BookCacheDatabase(Context context) {
        // Version is 1, so onCreate runs once per file and onUpgrade is never reached with the
        // shown version.
        dbHelper = new SQLiteOpenHelper(context, "SeekHistory", null, 1) {
            @Override
            public void onCreate(SQLiteDatabase db) {
                db.execSQL(TableSql.getInstance().createSeekHistory());
            }

            @Override
            public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

            }
        };
        // Opening here creates the file and runs onCreate on first use, so the table exists before
        // any method below runs.
        this.database = dbHelper.getReadableDatabase();
    }

    /**
     * The filename argument is not used; the database name is fixed.
     */
    public BookCacheDatabase(Context context, String filename) {
        dbHelper = new SQLiteOpenHelper(context, "bookcache", null, 1) {
            @Override
            public void onCreate(SQLiteDatabase db) {
                db.execSQL(TableSql.getInstance().createBookCache());
            }

            @Override
            public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

            }
        };
        this.database = dbHelper.getReadableDatabase();
    }
    public BookCacheDatabase(Context context, boolean bookrackMode) {
        this.bookrackMode = bookrackMode;
        dbHelper = new SQLiteOpenHelper(context, "bookrack", null, 1) {
            @Override
            public void onCreate(SQLiteDatabase db) {
                db.execSQL(TableSql.getInstance().createBookrack());
            }
            @Override
            public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

            }
        };
        this.database = dbHelper.getReadableDatabase();
    }
    /**
     * Both values are bound as strings, so chapterIndex must be given in its text form.
     */
    public Cursor queryBookrackCache(String name, String chapterIndex) {
        return database.rawQuery("select * from BookrackCache where Name=? and chapter_index=?", new String[]{name, chapterIndex});
    }

    /**
     * time goes into the Time column; the argument order must match the column list.
     */
    public void insertBookCache(BookList bookList, String time) {
        database.execSQL("insert into BookCache (Name,BookName,Bookpath,Begins,Ends,Charset,Book_no,ImagePath,BookSource,Author,chapter_index,chapter_list,chapter_number,Time) values(?,?,?,?,?,?,?,?,?,?,?,?,?,?)", new Object[]{
                bookList.getName(),
                bookList.getBookname(),
                bookList.getBookpath(),
                bookList.getBegin(), bookList.getEnd(),
                bookList.getCharset(), bookList.getBook_no(),
                bookList.getImagepath(), bookList.getBookSource(),
                bookList.getAuthor(), bookList.getChapter_index(),
                bookList.getChapter_list(), bookList.getChapter_number(),
                time});
    }
    public void insertSeekHistory(SeekHistory seekHistory) {
        database.execSQL("insert into SeekHistory (time,name) values(?,?)",
                new Object[]{seekHistory.time, seekHistory.name});
    }

    public void deleteBookCache(String bookNo) {
        this.dbHelper.getReadableDatabase().execSQL("delete from BookCache where Book_no=?", new Object[]{bookNo});
    }

    /**
     * Stamps the cached records of the book with this name with time.
     */
    public void updateBookrack(String name, String time) {
        database.execSQL("update BookCache set Time=? where Name=?", new Object[]{time, name});
    }
    public Cursor querySeekHistory(String name) {
        // Null or empty name returns all history rows, newest first.
        if (!TextUtils.isEmpty(name)) {
            // SQLite table names are case-insensitive, so seekHistory here names the SeekHistory
            // table.
            return this.database.rawQuery("select * from seekHistory where name=? order by HistoryId desc", new String[]{name});
        }
        return this.database.rawQuery("select * from seekHistory order by HistoryId desc", null);
    }
    public Cursor queryBookCache(String name, String bookNo) {
        // When name is empty, bookNo is ignored and all rows are returned, newest bookId first.
        if (!TextUtils.isEmpty(name)) {
            return this.database.rawQuery("select * from BookCache where Name=? and Book_no=?", new String[]{name, bookNo});
        }
        return this.database.rawQuery("select * from BookCache order by bookId desc", null);
    }

    public void insertBookrack(BookList bookList, String time) {
        // Same fourteen columns, in the same order, as insertBookCache, but written to
        // BookrackCache.
        database.execSQL("insert into BookrackCache (Name,BookName,Bookpath,Begins,Ends,Charset,Book_no,ImagePath,BookSource,Author,chapter_index,chapter_list,chapter_number,Time) values(?,?,?,?,?,?,?,?,?,?,?,?,?,?)", new Object[]{
                bookList.getName(),
                bookList.getBookname(),
                bookList.getBookpath(),
                bookList.getBegin(), bookList.getEnd(),
                bookList.getCharset(), bookList.getBook_no(),
                bookList.getImagepath(), bookList.getBookSource(),
                bookList.getAuthor(), bookList.getChapter_index(),
                bookList.getChapter_list(), bookList.getChapter_number(),
                time});
    }
    /**
     * Non-empty name deletes rows with that name; null or empty name clears the whole table.
     * Instances from the first constructor clear SeekHistory, and the bookrack one clears
     * BookrackCache.
     */
    public void deleteEntry(String name) {
        String sql;
        SQLiteDatabase writableDatabase = this.dbHelper.getReadableDatabase();
        if (!TextUtils.isEmpty(name)) {
            if (this.bookrackMode) {
                sql = "delete from BookrackCache where Name=?";
            } else {
                sql = "delete from SeekHistory where name=?";
            }
            writableDatabase.execSQL(sql, new Object[]{name});
            // Returning here keeps the unfiltered delete below from running after a filtered one.
            return;
        } else if (this.bookrackMode) {
            sql = "delete from BookrackCache";
        } else {
            sql = "delete from SeekHistory";
        }
        writableDatabase.execSQL(sql);
    }
}
