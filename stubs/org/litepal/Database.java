// Part of the LitePal stand-in (no such class in LitePal): the storage behind LitePal and
// LitePalSupport. One database file; one table per model class, named after the class with its
// outer classes (BookChapter$DataBean -> BookChapter_DataBean), created on first use; a column
// per non-static, non-transient int, long, boolean or String field (column = field name) and
// "id" INTEGER PRIMARY KEY AUTOINCREMENT, which a model's own int/long id field maps to. Every
// call holds one lock, so worker threads may use it.
package org.litepal;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteCursor;
import android.database.sqlite.SQLiteCursorDriver;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteQuery;

import org.litepal.crud.LitePalSupport;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public final class Database {

    /**
     * The file name is fixed here, whereas LitePal takes it from the dbname entry in litepal.xml.
     */
    private static final String NAME = "litepal.db";
    private static final Object LOCK = new Object();
    private static final Map<Class<?>, Model> models = new HashMap<>();
    private static final Set<String> createdTables = new HashSet<>();
    private static Context context;
    private static SQLiteDatabase db;

    private Database() {
    }

    private static final class Model {
        final String table;
        final List<Field> fields = new ArrayList<>();
        Field idField;

        Model(String table) {
            this.table = table;
        }
    }

    static void initialize(Context c) {
        synchronized (LOCK) {
            Context app = c.getApplicationContext() != null ? c.getApplicationContext() : c;
            if (app != context) {
                if (db != null && db.isOpen()) {
                    db.close();
                }
                db = null;
                context = app;
            }
        }
    }

    public static long insert(Object model) {
        synchronized (LOCK) {
            return insertLocked(model);
        }
    }

    static void insertAll(Collection<?> collection) {
        synchronized (LOCK) {
            SQLiteDatabase d = open();
            d.beginTransaction();
            try {
                for (Object model : collection) {
                    insertLocked(model);
                }
                d.setTransactionSuccessful();
            } finally {
                d.endTransaction();
            }
        }
    }

    static <T> List<T> find(Class<T> modelClass, String[] conditions, boolean lastOnly) {
        synchronized (LOCK) {
            Model m = table(modelClass);
            StringBuilder sql = new StringBuilder("SELECT * FROM ").append(m.table);
            if (hasWhere(conditions)) {
                sql.append(" WHERE ").append(conditions[0]);
            }
            sql.append(lastOnly ? " ORDER BY id DESC LIMIT 1" : " ORDER BY id");
            final String[] args = args(conditions);
            // The arguments are bound here rather than by rawQuery, which refuses null ones.
            Cursor cursor = open().rawQueryWithFactory(new SQLiteDatabase.CursorFactory() {
                @Override
                public Cursor newCursor(SQLiteDatabase database, SQLiteCursorDriver driver,
                                        String editTable, SQLiteQuery query) {
                    for (int i = 0; i < args.length; i++) {
                        if (args[i] == null) {
                            query.bindNull(i + 1);
                        } else {
                            query.bindString(i + 1, args[i]);
                        }
                    }
                    return new SQLiteCursor(driver, editTable, query);
                }
            }, sql.toString(), null, null);
            List<T> rows = new ArrayList<>();
            try {
                while (cursor.moveToNext()) {
                    T row = newInstance(modelClass);
                    if (m.idField != null) {
                        setField(m.idField, row, cursor, cursor.getColumnIndex("id"));
                    }
                    for (Field f : m.fields) {
                        setField(f, row, cursor, cursor.getColumnIndex(f.getName()));
                    }
                    rows.add(row);
                }
            } finally {
                cursor.close();
            }
            return rows;
        }
    }

    static int delete(Class<?> modelClass, String[] conditions) {
        synchronized (LOCK) {
            Model m = table(modelClass);
            return open().delete(m.table, hasWhere(conditions) ? conditions[0] : "1", args(conditions));
        }
    }

    static int update(Class<?> modelClass, ContentValues values, String[] conditions) {
        synchronized (LOCK) {
            Model m = table(modelClass);
            return open().update(m.table, values, hasWhere(conditions) ? conditions[0] : null,
                    args(conditions));
        }
    }

    private static boolean hasWhere(String[] conditions) {
        return conditions != null && conditions.length > 0 && conditions[0] != null;
    }

    private static String[] args(String[] conditions) {
        return hasWhere(conditions) ? Arrays.copyOfRange(conditions, 1, conditions.length) : new String[0];
    }

    private static SQLiteDatabase open() {
        if (context == null) {
            throw new IllegalStateException("LitePal is not initialized: call LitePalApplication.initialize(Context)");
        }
        if (db == null || !db.isOpen()) {
            db = context.openOrCreateDatabase(NAME, Context.MODE_PRIVATE, null);
            createdTables.clear();
        }
        return db;
    }

    private static long insertLocked(Object model) {
        Model m = table(model.getClass());
        ContentValues values = new ContentValues();
        try {
            for (Field f : m.fields) {
                Class<?> type = f.getType();
                if (type == int.class) {
                    values.put(f.getName(), f.getInt(model));
                } else if (type == long.class) {
                    values.put(f.getName(), f.getLong(model));
                } else if (type == boolean.class) {
                    values.put(f.getName(), f.getBoolean(model) ? 1 : 0);
                } else {
                    values.put(f.getName(), (String) f.get(model));
                }
            }
            // This always inserts a new row. LitePal's save and saveAll instead update the
            // existing row of a model that was saved before.
            long id = open().insertOrThrow(m.table, "id", values);
            if (m.idField != null) {
                if (m.idField.getType() == int.class) {
                    m.idField.setInt(model, (int) id);
                } else {
                    m.idField.setLong(model, id);
                }
            }
            return id;
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
    }

    /** The model of the class, with its table created if this database does not have it yet. */
    private static Model table(Class<?> modelClass) {
        Model m = models.get(modelClass);
        if (m == null) {
            String name = modelClass.getName();
            m = new Model(name.substring(name.lastIndexOf('.') + 1).replace('$', '_'));
            for (Class<?> k = modelClass; k != null && k != LitePalSupport.class && k != Object.class;
                 k = k.getSuperclass()) {
                for (Field f : k.getDeclaredFields()) {
                    int mod = f.getModifiers();
                    Class<?> type = f.getType();
                    // Only int, long, boolean and String fields become columns here; LitePal also
                    // maps float, double, short, char and Date fields, which this stub skips.
                    if (Modifier.isStatic(mod) || Modifier.isTransient(mod) || (type != int.class
                            && type != long.class && type != boolean.class && type != String.class)) {
                        continue;
                    }
                    f.setAccessible(true);
                    if (f.getName().equalsIgnoreCase("id") && type != boolean.class && type != String.class) {
                        m.idField = f;
                    } else {
                        m.fields.add(f);
                    }
                }
            }
            models.put(modelClass, m);
        }
        SQLiteDatabase d = open();
        // A table is created the first time its class is used after the database is opened.
        // LitePal instead creates the tables of the classes listed in litepal.xml and upgrades
        // them by the version given there.
        if (!createdTables.contains(m.table)) {
            StringBuilder sql = new StringBuilder("CREATE TABLE IF NOT EXISTS ").append(m.table)
                    .append(" (id INTEGER PRIMARY KEY AUTOINCREMENT");
            for (Field f : m.fields) {
                sql.append(", \"").append(f.getName()).append("\" ")
                        .append(f.getType() == String.class ? "TEXT" : "INTEGER");
            }
            d.execSQL(sql.append(')').toString());
            createdTables.add(m.table);
        }
        return m;
    }

    private static void setField(Field f, Object row, Cursor cursor, int column) {
        try {
            Class<?> type = f.getType();
            if (type == int.class) {
                f.setInt(row, cursor.getInt(column));
            } else if (type == long.class) {
                f.setLong(row, cursor.getLong(column));
            } else if (type == boolean.class) {
                f.setBoolean(row, cursor.getInt(column) != 0);
            } else {
                f.set(row, cursor.isNull(column) ? null : cursor.getString(column));
            }
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * A new model object. Classes without a no-argument constructor are allocated without running
     * a constructor, as Gson does.
     */
    @SuppressWarnings("unchecked")
    private static <T> T newInstance(Class<T> modelClass) {
        try {
            try {
                Constructor<T> constructor = modelClass.getDeclaredConstructor();
                constructor.setAccessible(true);
                return constructor.newInstance();
            } catch (NoSuchMethodException e) {
                Class<?> unsafeClass = Class.forName("sun.misc.Unsafe");
                Field theUnsafe = unsafeClass.getDeclaredField("theUnsafe");
                theUnsafe.setAccessible(true);
                return (T) unsafeClass.getMethod("allocateInstance", Class.class)
                        .invoke(theUnsafe.get(null), modelClass);
            }
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException("Cannot create " + modelClass.getName(), e);
        }
    }
}
