/*
 * Stand-in for ActiveAndroid, which no registry serves: a row of the table that its class names.
 * Fields marked @Column are stored in android.database.sqlite: numbers, strings, enums by name,
 * and a Model-typed field as the id of its saved row, loaded back as the object.
 */
package com.activeandroid;

import android.content.ContentValues;
import android.database.Cursor;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

/**
 * Unlike ActiveAndroid's Model, this one has no delete method and does not override equals, which
 * ActiveAndroid bases on the table and the id.
 */
public abstract class Model {
    /** Transient, so Gson and serialisation leave it out. */
    private transient Long mId;

    public final Long getId() {
        return mId;
    }

    public final Long save() {
        ContentValues values = new ContentValues();
        try {
            for (Field field : TableInfo.columns(getClass())) {
                put(values, TableInfo.columnName(field), field.get(this));
            }
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
        String table = TableInfo.tableName(getClass());
        if (mId == null) {
            mId = Cache.openDatabase(getClass()).insertOrThrow(table, null, values);
        } else {
            Cache.openDatabase(getClass()).update(table, values, TableInfo.ID + " = ?",
                    new String[]{String.valueOf(mId)});
        }
        return mId;
    }

    private static void put(ContentValues values, String column, Object value) {
        if (value == null) {
            values.putNull(column);
        } else if (value instanceof Model) {
            values.put(column, ((Model) value).getId());
        } else if (value instanceof Enum) {
            values.put(column, ((Enum<?>) value).name());
        } else if (value instanceof Boolean) {
            values.put(column, (Boolean) value ? 1 : 0);
        } else if (value instanceof Float || value instanceof Double) {
            values.put(column, ((Number) value).doubleValue());
        } else if (value instanceof Number) {
            values.put(column, ((Number) value).longValue());
        } else {
            values.put(column, value.toString());
        }
    }

    static <T extends Model> List<T> query(Class<T> type, String where, String[] args) {
        List<T> rows = new ArrayList<>();
        Cursor cursor = Cache.openDatabase(type).query(TableInfo.tableName(type), null, where, args,
                null, null, TableInfo.ID);
        try {
            while (cursor.moveToNext()) {
                rows.add(load(type, cursor));
            }
        } finally {
            cursor.close();
        }
        return rows;
    }

    /**
     * This is package-private here, while ActiveAndroid's load is a public static method that apps
     * call directly.
     */
    static <T extends Model> T load(Class<T> type, long id) {
        List<T> rows = query(type, TableInfo.ID + " = ?", new String[]{String.valueOf(id)});
        return rows.isEmpty() ? null : rows.get(0);
    }

    @SuppressWarnings("unchecked")
    private static <T extends Model> T load(Class<T> type, Cursor cursor) {
        try {
            T row = type.newInstance();
            ((Model) row).mId = cursor.getLong(cursor.getColumnIndexOrThrow(TableInfo.ID));
            for (Field field : TableInfo.columns(type)) {
                int index = cursor.getColumnIndexOrThrow(TableInfo.columnName(field));
                Class<?> fieldType = field.getType();
                Object value;
                if (cursor.isNull(index)) {
                    value = fieldType.isPrimitive() ? field.get(row) : null;
                } else if (Model.class.isAssignableFrom(fieldType)) {
                    // Each load builds a new object for the referenced row, where ActiveAndroid
                    // first looks in its entity cache for an object already loaded with that id.
                    value = load((Class<? extends Model>) fieldType, cursor.getLong(index));
                } else if (fieldType.isEnum()) {
                    value = Enum.valueOf((Class<Enum>) fieldType, cursor.getString(index));
                } else if (fieldType == String.class) {
                    value = cursor.getString(index);
                } else if (fieldType == boolean.class || fieldType == Boolean.class) {
                    value = cursor.getInt(index) != 0;
                } else if (fieldType == float.class || fieldType == Float.class) {
                    value = cursor.getFloat(index);
                } else if (fieldType == double.class || fieldType == Double.class) {
                    value = cursor.getDouble(index);
                } else if (fieldType == long.class || fieldType == Long.class) {
                    value = cursor.getLong(index);
                } else {
                    value = cursor.getInt(index);
                }
                field.set(row, value);
            }
            return row;
        } catch (InstantiationException | IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
    }
}
