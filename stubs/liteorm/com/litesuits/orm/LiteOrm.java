package com.litesuits.orm;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import com.litesuits.orm.db.assit.QueryBuilder;
import com.litesuits.orm.db.assit.WhereBuilder;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

/**
 * Stand-in for LiteOrm (not served): a small object store on Android's own SQLite.
 * <ul>
 * <li>A class is stored in one table (see {@code @Table}, {@code @Column}, {@code @PrimaryKey});
 * the table is created from the class's fields by reflection the first time the class is used,
 * and columns for fields added later are added to an existing table.</li>
 * <li>{@link #save} inserts the object, replacing the row with the same primary key.</li>
 * <li>{@link #query} and {@link #delete} take their conditions from a QueryBuilder/WhereBuilder;
 * every value goes to SQLite as a bound parameter.</li>
 * </ul>
 */
public class LiteOrm {
    private static final String TAG = "LiteOrm";

    private final SQLiteOpenHelper helper;
    private final Map<Class<?>, TableInfo> tables = new HashMap<>();
    private final Set<String> checkedTables = new HashSet<>();
    private volatile boolean debugged;

    private LiteOrm(Context context, String dbName) {
        helper = new SQLiteOpenHelper(context.getApplicationContext(), dbName, null, 1) {
            @Override
            public void onCreate(SQLiteDatabase db) {
                // tables are created on first use of each class
            }

            @Override
            public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            }
        };
    }

    /** A store kept in the database file {@code dbName} of the app (created when missing). */
    public static LiteOrm newSingleInstance(Context context, String dbName) {
        return new LiteOrm(context, dbName);
    }

    /** Logs every statement with its arguments when true. */
    public void setDebugged(boolean debugged) {
        this.debugged = debugged;
    }

    /**
     * Stores the object in its class's table, replacing the row with the same primary key.
     *
     * @return the row id, or -1 when the object could not be stored
     */
    public synchronized long save(Object entity) {
        if (entity == null) {
            return -1;
        }
        try {
            TableInfo info = table(entity.getClass());
            SQLiteDatabase db = helper.getWritableDatabase();
            android.content.ContentValues values = info.toValues(entity);
            if (debugged) {
                Log.d(TAG, "save into " + info.table + ": " + values);
            }
            long rowId = info.key != null
                    ? db.insertWithOnConflict(info.table, null, values, SQLiteDatabase.CONFLICT_REPLACE)
                    : db.insert(info.table, null, values);
            if (rowId != -1) {
                info.setAssignedKey(entity, rowId);
            }
            return rowId;
        } catch (IllegalAccessException | RuntimeException e) {
            Log.e(TAG, "save failed: " + entity.getClass().getName(), e);
            return -1;
        }
    }

    /** The objects of the builder's class whose rows meet its conditions, in row order. */
    public synchronized <T> ArrayList<T> query(QueryBuilder<T> builder) {
        ArrayList<T> result = new ArrayList<>();
        Class<T> type = builder.getQueryClass();
        TableInfo info = table(type);
        WhereBuilder where = builder.getWhereBuilder();
        String clause = where.createWhereClause();
        String sql = "SELECT * FROM " + TableInfo.q(info.table) + (clause != null ? " WHERE " + clause : "");
        String[] args = where.createWhereArgs();
        if (debugged) {
            Log.d(TAG, sql + " " + Arrays.toString(args));
        }
        try (Cursor cursor = helper.getReadableDatabase().rawQuery(sql, args)) {
            while (cursor.moveToNext()) {
                result.add(type.cast(info.fromCursor(cursor)));
            }
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException("cannot build " + type.getName() + " from its table", e);
        }
        return result;
    }

    /**
     * Deletes the rows of the builder's class that meet its conditions (all rows when it has none).
     *
     * @return the number of rows deleted
     */
    public synchronized int delete(WhereBuilder where) {
        TableInfo info = table(where.getTableClass());
        String clause = where.createWhereClause();
        String[] args = where.createWhereArgs();
        if (debugged) {
            Log.d(TAG, "DELETE FROM " + info.table + " WHERE " + clause + " " + Arrays.toString(args));
        }
        return helper.getWritableDatabase().delete(TableInfo.q(info.table), clause, clause != null ? args : null);
    }

    /** The table of a class, created (or given its missing columns) on first use. */
    private TableInfo table(Class<?> type) {
        TableInfo info = tables.get(type);
        if (info == null) {
            info = new TableInfo(type);
            tables.put(type, info);
        }
        if (checkedTables.add(info.table)) {
            SQLiteDatabase db = helper.getWritableDatabase();
            String create = info.createTableSql();
            if (debugged) {
                Log.d(TAG, create);
            }
            db.execSQL(create);
            Set<String> existing = new HashSet<>();
            try (Cursor c = db.rawQuery("PRAGMA table_info(" + TableInfo.q(info.table) + ")", null)) {
                int nameIndex = c.getColumnIndex("name");
                while (c.moveToNext()) {
                    existing.add(c.getString(nameIndex));
                }
            }
            for (TableInfo.Col col : info.columns) {
                if (!existing.contains(col.name) && col != info.key) {
                    db.execSQL("ALTER TABLE " + TableInfo.q(info.table) + " ADD COLUMN " + info.columnDefinition(col));
                }
            }
        }
        return info;
    }
}
