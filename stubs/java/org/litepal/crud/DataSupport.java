// Stand-in for LitePal 1.x (not served): only the members this app calls.
package org.litepal.crud;

import android.app.ActivityThread;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * Base of stored models: one SQLite table per class (lower-case simple name) with an "id" key and
 * a column per int/long/boolean/float/double/String field (boxed too); other fields are not stored.
 */
public class DataSupport {
    private static SQLiteOpenHelper sHelper;
    private long baseObjId;

    /** Inserts this row, or updates it when it came from save() or find() before. */
    public boolean save() {
        try {
            Class<?> cls = getClass();
            SQLiteDatabase db = database(cls);
            ContentValues values = new ContentValues();
            for (Field field : columns(cls)) put(values, field.getName(), field.get(this));
            if (baseObjId > 0) {
                return db.update(table(cls), values, "id = ?", new String[]{String.valueOf(baseObjId)}) > 0;
            }
            baseObjId = db.insert(table(cls), null, values);
            return baseObjId > 0;
        } catch (Exception e) {
            return false;
        }
    }

    /** Updates the rows that match conditions[0] (a where clause, values after it as parameters), or inserts this row when none does. */
    public boolean saveOrUpdate(String... conditions) {
        if (conditions == null || conditions.length == 0) return save();
        try {
            Class<?> cls = getClass();
            ContentValues values = new ContentValues();
            for (Field field : columns(cls)) put(values, field.getName(), field.get(this));
            String[] args = new String[conditions.length - 1];
            System.arraycopy(conditions, 1, args, 0, args.length);
            if (database(cls).update(table(cls), values, conditions[0], args) > 0) return true;
        } catch (Exception e) {
            return false;
        }
        return save();
    }

    public static ClusterQuery order(String column) {
        ClusterQuery query = new ClusterQuery();
        query.mOrderBy = column;
        return query;
    }

    static synchronized <T> List<T> find(Class<T> modelClass, String orderBy, String limit) {
        List<Field> columns = columns(modelClass);
        List<T> result = new ArrayList<>();
        try (Cursor cursor = database(modelClass).query(table(modelClass), null, null, null, null, null, orderBy, limit)) {
            Constructor<T> constructor = modelClass.getDeclaredConstructor();
            constructor.setAccessible(true);
            while (cursor.moveToNext()) {
                T row = constructor.newInstance();
                ((DataSupport) row).baseObjId = cursor.getLong(cursor.getColumnIndexOrThrow("id"));
                for (Field field : columns) {
                    Object value = read(cursor, cursor.getColumnIndexOrThrow(field.getName()), field.getType());
                    if (value != null || !field.getType().isPrimitive()) field.set(row, value);
                }
                result.add(row);
            }
        } catch (ReflectiveOperationException e) {
            throw new RuntimeException("cannot read " + modelClass.getName(), e);
        }
        return result;
    }

    /** The app database (LitePal's default name), with the class's table created when missing. */
    private static synchronized SQLiteDatabase database(Class<?> cls) {
        if (sHelper == null) {
            // LitePal takes the Application from LitePalApplication; here it is the running one.
            sHelper = new SQLiteOpenHelper(ActivityThread.currentApplication(), "litepal.db", null, 1) {
                @Override
                public void onCreate(SQLiteDatabase db) {
                }

                @Override
                public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
                }
            };
        }
        SQLiteDatabase db = sHelper.getWritableDatabase();
        // This runs create table if not exists on every access, so a table appears on its class's
        // first use but never gains columns for fields added later. LitePal instead creates tables
        // from the classes listed in litepal.xml and alters them when that file's version rises.
        StringBuilder sql = new StringBuilder("create table if not exists ").append(table(cls))
                .append(" (id integer primary key autoincrement");
        for (Field field : columns(cls)) sql.append(", ").append(field.getName()).append(' ').append(sqlType(field.getType()));
        db.execSQL(sql.append(')').toString());
        return db;
    }

    private static String table(Class<?> cls) {
        return cls.getSimpleName().toLowerCase(Locale.ROOT);
    }

    private static List<Field> columns(Class<?> cls) {
        List<Field> fields = new ArrayList<>();
        for (Class<?> c = cls; c != DataSupport.class && c != null; c = c.getSuperclass()) {
            for (Field field : c.getDeclaredFields()) {
                int mod = field.getModifiers();
                if (Modifier.isStatic(mod) || Modifier.isTransient(mod) || sqlType(field.getType()) == null) continue;
                field.setAccessible(true);
                fields.add(field);
            }
        }
        return fields;
    }

    private static String sqlType(Class<?> t) {
        if (t == int.class || t == Integer.class || t == long.class || t == Long.class
                || t == boolean.class || t == Boolean.class) return "integer";
        if (t == float.class || t == Float.class || t == double.class || t == Double.class) return "real";
        return t == String.class ? "text" : null;
    }

    private static void put(ContentValues values, String key, Object value) {
        if (value == null) values.putNull(key);
        else if (value instanceof Boolean) values.put(key, (Boolean) value);
        else if (value instanceof Float || value instanceof Double) values.put(key, ((Number) value).doubleValue());
        else if (value instanceof Number) values.put(key, ((Number) value).longValue());
        else values.put(key, (String) value);
    }

    private static Object read(Cursor cursor, int index, Class<?> t) {
        if (cursor.isNull(index)) return null;
        if (t == int.class || t == Integer.class) return cursor.getInt(index);
        if (t == long.class || t == Long.class) return cursor.getLong(index);
        if (t == boolean.class || t == Boolean.class) return cursor.getInt(index) != 0;
        if (t == float.class || t == Float.class) return cursor.getFloat(index);
        if (t == double.class || t == Double.class) return cursor.getDouble(index);
        return cursor.getString(index);
    }
}
