package com.litesuits.orm;

import android.content.ContentValues;
import android.database.Cursor;

import com.litesuits.orm.db.annotation.Column;
import com.litesuits.orm.db.annotation.PrimaryKey;
import com.litesuits.orm.db.annotation.Table;
import com.litesuits.orm.db.enums.AssignType;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for LiteOrm (not served): the table layout of one class, read from its fields by
 * reflection (own and inherited, not static, not transient). A field maps to a column named by
 * {@link Column} or after the field. Supported field types: String, the primitives and their
 * boxes (boolean as INTEGER 1/0, float/double as REAL, the others as INTEGER) and byte[] (BLOB);
 * fields of other types are not stored.
 */
final class TableInfo {

    static final class Col {
        final Field field;
        final String name;
        final String sqlType;

        Col(Field field, String name, String sqlType) {
            this.field = field;
            this.name = name;
            this.sqlType = sqlType;
        }
    }

    final Class<?> type;
    final String table;
    final List<Col> columns = new ArrayList<>();
    /** The primary-key column, or null when the class has none (every save then inserts). */
    Col key;
    AssignType keyAssign;

    TableInfo(Class<?> type) {
        this.type = type;
        Table t = type.getAnnotation(Table.class);
        this.table = t != null ? t.value() : type.getName().replace('.', '_').replace('$', '_');
        for (Class<?> c = type; c != null && c != Object.class; c = c.getSuperclass()) {
            for (Field f : c.getDeclaredFields()) {
                int mod = f.getModifiers();
                if (Modifier.isStatic(mod) || Modifier.isTransient(mod) || f.isSynthetic()) {
                    continue;
                }
                // Fields of any other type are skipped here, whereas LiteOrm itself stores
                // Serializable fields by serializing them into a BLOB.
                String sqlType = sqlType(f.getType());
                if (sqlType == null) {
                    continue;
                }
                Column column = f.getAnnotation(Column.class);
                String name = column != null ? column.value() : f.getName();
                if (findColumn(name) != null) {
                    continue; // a subclass field of the same column name wins
                }
                f.setAccessible(true);
                Col col = new Col(f, name, sqlType);
                columns.add(col);
                PrimaryKey pk = f.getAnnotation(PrimaryKey.class);
                if (pk != null && key == null) {
                    key = col;
                    keyAssign = pk.value();
                }
            }
        }
        if (columns.isEmpty()) {
            throw new IllegalArgumentException(type.getName() + " has no field that can be stored");
        }
        if (keyAssign == AssignType.AUTO_INCREMENT && !isIntegral(key.field.getType())) {
            throw new IllegalArgumentException("AUTO_INCREMENT key " + key.name + " of "
                    + type.getName() + " must be an integer field");
        }
    }

    Col findColumn(String name) {
        for (Col c : columns) {
            if (c.name.equals(name)) {
                return c;
            }
        }
        return null;
    }

    private static boolean isIntegral(Class<?> t) {
        return t == int.class || t == long.class || t == short.class || t == byte.class
                || t == Integer.class || t == Long.class || t == Short.class || t == Byte.class;
    }

    private static String sqlType(Class<?> t) {
        if (t == String.class) {
            return "TEXT";
        }
        if (t == byte[].class) {
            return "BLOB";
        }
        if (t == float.class || t == double.class || t == Float.class || t == Double.class) {
            return "REAL";
        }
        if (t == int.class || t == long.class || t == short.class || t == byte.class
                || t == boolean.class || t == char.class
                || t == Integer.class || t == Long.class || t == Short.class || t == Byte.class
                || t == Boolean.class || t == Character.class) {
            return "INTEGER";
        }
        return null;
    }

    String createTableSql() {
        StringBuilder sb = new StringBuilder("CREATE TABLE IF NOT EXISTS ").append(q(table)).append(" (");
        for (int i = 0; i < columns.size(); i++) {
            Col c = columns.get(i);
            if (i > 0) {
                sb.append(", ");
            }
            sb.append(columnDefinition(c));
        }
        return sb.append(')').toString();
    }

    String columnDefinition(Col c) {
        String def = q(c.name) + " " + c.sqlType;
        if (c == key) {
            def += keyAssign == AssignType.AUTO_INCREMENT ? " PRIMARY KEY AUTOINCREMENT" : " PRIMARY KEY";
        }
        return def;
    }

    static String q(String identifier) {
        return '"' + identifier.replace("\"", "\"\"") + '"';
    }

    /** The object's column values; an unset AUTO_INCREMENT key is left out for SQLite to assign. */
    ContentValues toValues(Object o) throws IllegalAccessException {
        ContentValues cv = new ContentValues();
        for (Col c : columns) {
            Object v = c.field.get(o);
            if (c == key) {
                if (keyAssign == AssignType.AUTO_INCREMENT
                        && (v == null || (v instanceof Number && ((Number) v).longValue() == 0))) {
                    continue;
                }
                if (v == null) {
                    throw new IllegalArgumentException("primary key " + c.name + " of " + type.getName() + " is null");
                }
            }
            put(cv, c.name, v);
        }
        return cv;
    }

    private static void put(ContentValues cv, String name, Object v) {
        if (v == null) {
            cv.putNull(name);
        } else if (v instanceof String) {
            cv.put(name, (String) v);
        } else if (v instanceof Boolean) {
            cv.put(name, ((Boolean) v) ? 1 : 0);
        } else if (v instanceof Character) {
            cv.put(name, (int) (Character) v);
        } else if (v instanceof Float || v instanceof Double) {
            cv.put(name, ((Number) v).doubleValue());
        } else if (v instanceof Number) {
            cv.put(name, ((Number) v).longValue());
        } else if (v instanceof byte[]) {
            cv.put(name, (byte[]) v);
        }
    }

    /** Writes a row id assigned by SQLite back into an AUTO_INCREMENT key field. */
    void setAssignedKey(Object o, long rowId) throws IllegalAccessException {
        if (keyAssign != AssignType.AUTO_INCREMENT) {
            return;
        }
        Class<?> t = key.field.getType();
        if (t == int.class || t == Integer.class) {
            key.field.set(o, (int) rowId);
        } else if (t == long.class || t == Long.class) {
            key.field.set(o, rowId);
        } else if (t == short.class || t == Short.class) {
            key.field.set(o, (short) rowId);
        } else if (t == byte.class || t == Byte.class) {
            key.field.set(o, (byte) rowId);
        }
    }

    /** Builds an object from the current cursor row, filling the fields whose columns are present. */
    Object fromCursor(Cursor cursor) throws ReflectiveOperationException {
        Object o = newInstance();
        for (Col c : columns) {
            int i = cursor.getColumnIndex(c.name);
            if (i < 0) {
                continue;
            }
            Class<?> t = c.field.getType();
            if (cursor.isNull(i)) {
                if (!t.isPrimitive()) {
                    c.field.set(o, null);
                }
                continue;
            }
            Object v;
            if (t == String.class) {
                v = cursor.getString(i);
            } else if (t == byte[].class) {
                v = cursor.getBlob(i);
            } else if (t == int.class || t == Integer.class) {
                v = cursor.getInt(i);
            } else if (t == long.class || t == Long.class) {
                v = cursor.getLong(i);
            } else if (t == short.class || t == Short.class) {
                v = cursor.getShort(i);
            } else if (t == byte.class || t == Byte.class) {
                v = (byte) cursor.getInt(i);
            } else if (t == boolean.class || t == Boolean.class) {
                v = cursor.getInt(i) != 0;
            } else if (t == char.class || t == Character.class) {
                v = (char) cursor.getInt(i);
            } else if (t == float.class || t == Float.class) {
                v = cursor.getFloat(i);
            } else {
                v = cursor.getDouble(i);
            }
            c.field.set(o, v);
        }
        return o;
    }

    /**
     * A new empty object: through the no-argument constructor when the class has one (of any
     * visibility), otherwise allocated without a constructor, as Gson does for such classes.
     */
    private Object newInstance() throws ReflectiveOperationException {
        try {
            Constructor<?> ctor = type.getDeclaredConstructor();
            ctor.setAccessible(true);
            return ctor.newInstance();
        } catch (NoSuchMethodException e) {
            Class<?> unsafeClass = Class.forName("sun.misc.Unsafe");
            Field f = unsafeClass.getDeclaredField("theUnsafe");
            f.setAccessible(true);
            Object unsafe = f.get(null);
            Method allocate = unsafeClass.getMethod("allocateInstance", Class.class);
            return allocate.invoke(unsafe, type);
        }
    }
}
