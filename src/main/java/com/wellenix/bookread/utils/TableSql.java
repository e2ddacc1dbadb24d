package com.wellenix.bookread.utils;

/**
 * Table statements of BookCacheDatabase. BookCache and BookrackCache share their columns, in the
 * order SqlBookrack reads them by index: key, Name, BookName, Bookpath, Begins, Ends, Charset,
 * Book_no, ImagePath, BookSource, Author, chapter_index, chapter_list, chapter_number, then Time.
 */
public class TableSql {
    private static TableSql instance;

    private static final String BOOK_COLUMNS = "Name TEXT, BookName TEXT, Bookpath TEXT, Begins INTEGER, Ends INTEGER, "
            + "Charset TEXT, Book_no INTEGER, ImagePath TEXT, BookSource TEXT, Author TEXT, chapter_index INTEGER, "
            + "chapter_list INTEGER, chapter_number INTEGER, Time TEXT)";

    public static synchronized TableSql getInstance() {
        if (instance == null) {
            instance = new TableSql();
        }
        return instance;
    }

    public String createSeekHistory() {
        return "create table SeekHistory (HistoryId INTEGER PRIMARY KEY AUTOINCREMENT, time TEXT, name TEXT)";
    }

    public String createBookCache() {
        return "create table BookCache (bookId INTEGER PRIMARY KEY AUTOINCREMENT, " + BOOK_COLUMNS;
    }

    public String createBookrack() {
        return "create table BookrackCache (bookrackId INTEGER PRIMARY KEY AUTOINCREMENT, " + BOOK_COLUMNS;
    }
}
