// Stand-in for LitePal's org.litepal.LitePal (LitePal 2.x): the static query, delete, update and
// batch-save calls, over Android's SQLiteDatabase (see Database).
package org.litepal;

import android.content.ContentValues;

import org.litepal.crud.LitePalSupport;

import java.util.Collection;
import java.util.List;

public class LitePal {

    /**
     * conditions[0] is an SQL where clause with ? placeholders (column = field name), the rest
     * are its arguments, e.g. where("Name = ?", name).
     */
    public static FluentQuery where(String... conditions) {
        return new FluentQuery(conditions);
    }

    /** Every row of the model class, in id order. */
    public static <T> List<T> findAll(Class<T> modelClass) {
        return Database.find(modelClass, null, false);
    }

    /** The row with the highest id, or null when there is none. */
    public static <T> T findLast(Class<T> modelClass) {
        List<T> rows = Database.find(modelClass, null, true);
        return rows.isEmpty() ? null : rows.get(0);
    }

    /** Deletes the matching rows (all rows without conditions); returns how many. */
    public static int deleteAll(Class<?> modelClass, String... conditions) {
        return Database.delete(modelClass, conditions);
    }

    /** Sets the given columns (keys = field names) on the matching rows; returns how many. */
    public static int updateAll(Class<?> modelClass, ContentValues values, String... conditions) {
        return Database.update(modelClass, values, conditions);
    }

    /** Inserts every model in one transaction; throws if any insert fails (then none is kept). */
    public static <T extends LitePalSupport> void saveAll(Collection<T> collection) {
        Database.insertAll(collection);
    }
}
