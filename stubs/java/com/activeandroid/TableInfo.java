// Stand-in for ActiveAndroid's table mapping (not served): a Model class's @Column fields as SQLite columns.
package com.activeandroid;

import android.content.ContentValues;
import android.database.Cursor;

import com.activeandroid.annotation.Column;
import com.activeandroid.annotation.Table;
import com.google.gson.Gson;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

/**
 * Numbers, booleans, strings and enums get columns of their own type, a Model the linked row's id,
 * and any other type (lists, plain objects) its JSON text.
 */
public final class TableInfo {
    private static final Gson GSON = new Gson();

    private TableInfo() {
    }

    static List<Field> columns(Class<?> type) {
        List<Field> fields = new ArrayList<>();
        for (Class<?> c = type; c != Model.class; c = c.getSuperclass()) {
            for (Field field : c.getDeclaredFields()) {
                if (field.isAnnotationPresent(Column.class)) {
                    field.setAccessible(true);
                    fields.add(field);
                }
            }
        }
        return fields;
    }

    private static String name(Field field) {
        return field.getAnnotation(Column.class).name();
    }

    private static String sqlType(Class<?> type) {
        if (type == Double.class || type == double.class || type == Float.class || type == float.class) {
            return "REAL";
        }
        if (Model.class.isAssignableFrom(type) || Number.class.isAssignableFrom(type) || type.isPrimitive()
                || type == Boolean.class) {
            return "INTEGER";
        }
        return "TEXT";
    }

    /**
     * Returns the @Table name, creating the table first if it does not exist yet.
     */
    public static String tableName(Class<? extends Model> type) {
        String table = type.getAnnotation(Table.class).name();
        // Every call runs CREATE TABLE IF NOT EXISTS, so tables appear only on first use; real
        // ActiveAndroid creates all model tables when its database is first created.
        StringBuilder sql = new StringBuilder("CREATE TABLE IF NOT EXISTS " + table + " (Id INTEGER PRIMARY KEY AUTOINCREMENT");
        for (Field field : columns(type)) {
            sql.append(", ").append(name(field)).append(' ').append(sqlType(field.getType()));
        }
        ActiveAndroid.getDatabase().execSQL(sql.append(')').toString());
        return table;
    }

    static void put(ContentValues values, Field field, Model model) {
        Object value;
        try {
            value = field.get(model);
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
        String key = name(field);
        if (value == null) {
            values.putNull(key);
        } else if (value instanceof Model) {
            values.put(key, ((Model) value).getId());
        } else if (value instanceof Boolean) {
            values.put(key, (Boolean) value ? 1 : 0);
        } else if (value instanceof Double || value instanceof Float) {
            values.put(key, ((Number) value).doubleValue());
        } else if (value instanceof Number) {
            values.put(key, ((Number) value).longValue());
        } else if (value instanceof Enum) {
            values.put(key, ((Enum<?>) value).name());
        } else if (value instanceof String) {
            values.put(key, (String) value);
        } else {
            values.put(key, GSON.toJson(value, field.getGenericType()));
        }
    }

    @SuppressWarnings({"unchecked", "rawtypes"})
    private static Object read(Cursor cursor, int index, Field field) {
        Class<?> type = field.getType();
        if (Model.class.isAssignableFrom(type)) {
            List<? extends Model> linked = load(type.asSubclass(Model.class), "Id=?", new String[]{cursor.getString(index)});
            return linked.isEmpty() ? null : linked.get(0);
        } else if (type == Integer.class || type == int.class) {
            return cursor.getInt(index);
        } else if (type == Long.class || type == long.class) {
            return cursor.getLong(index);
        } else if (type == Double.class || type == double.class) {
            return cursor.getDouble(index);
        } else if (type == Float.class || type == float.class) {
            return cursor.getFloat(index);
        } else if (type == Boolean.class || type == boolean.class) {
            return cursor.getInt(index) != 0;
        } else if (type == String.class) {
            return cursor.getString(index);
        } else if (type.isEnum()) {
            return Enum.valueOf((Class) type, cursor.getString(index));
        }
        return GSON.fromJson(cursor.getString(index), field.getGenericType());
    }

    /**
     * Rows of the type's table matching the selection (null for all), linked rows loaded with them.
     */
    public static <T extends Model> List<T> load(Class<T> type, String selection, String[] args) {
        List<T> models = new ArrayList<>();
        Cursor cursor = ActiveAndroid.getDatabase().query(tableName(type), null, selection, args, null, null, null);
        try {
            Constructor<T> constructor = type.getDeclaredConstructor();
            constructor.setAccessible(true);
            while (cursor.moveToNext()) {
                T model = constructor.newInstance();
                model.mId = cursor.getLong(cursor.getColumnIndexOrThrow("Id"));
                for (Field field : columns(type)) {
                    int index = cursor.getColumnIndexOrThrow(name(field));
                    if (!cursor.isNull(index)) {
                        field.set(model, read(cursor, index, field));
                    }
                }
                models.add(model);
            }
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        } finally {
            cursor.close();
        }
        return models;
    }
}
