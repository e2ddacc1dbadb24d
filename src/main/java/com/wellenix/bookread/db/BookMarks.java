package com.wellenix.bookread.db;

import org.litepal.crud.LitePalSupport;

/** A bookmark: the page's first words, its byte offset in the book file, and when it was made. */
public class BookMarks extends LitePalSupport {
    public int id;
    public String bookpath;
    public String text;
    public int begin;
    /** "yyyy-MM-dd HH:mm:ss"; the list shows its first 16 characters. */
    public String time;

    public String getBookpath() {
        return bookpath;
    }

    public String getText() {
        return text;
    }

    public int getBegin() {
        return begin;
    }

    public String getTime() {
        return time;
    }
}
