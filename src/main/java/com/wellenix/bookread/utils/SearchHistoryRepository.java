package com.wellenix.bookread.utils;

import android.database.Cursor;

import com.wellenix.bookread.entity.ui.SeekHistory;

import java.util.ArrayList;
import java.util.List;

/**
 * Reads saved search terms from the SeekHistory table, newest first.
 */
public class SearchHistoryRepository {
    private static SearchHistoryRepository instance;

    public static synchronized SearchHistoryRepository getInstance() {
        if (instance == null) {
            instance = new SearchHistoryRepository();
        }
        return instance;
    }

    /**
     * An empty name returns every term; otherwise only the rows with that name.
     */
    public List<SeekHistory> getHistory(BookCacheDatabase db, String name) {
        List<SeekHistory> list = new ArrayList<>();
        Cursor c = db.querySeekHistory(name);
        try {
            while (c.moveToNext()) {
                SeekHistory history = new SeekHistory();
                history.time = c.getString(c.getColumnIndex("time"));
                history.name = c.getString(c.getColumnIndex("name"));
                list.add(history);
            }
        } finally {
            c.close();
        }
        return list;
    }
}
