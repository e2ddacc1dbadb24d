package com.wellenix.bookread.entity.ui;

/**
 * One saved search term: its text and the time it was searched, in milliseconds as a string.
 */
public class SeekHistory {
    public String name;
    public String time;
}
