/*
 * Stand-in for ActiveAndroid, which no registry serves: holds the context and the SQLite database.
 */
package com.activeandroid;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import java.util.HashSet;
import java.util.Set;

public final class Cache {
    private static final String DATABASE_NAME = "Application.db";
    private static Context context;
    private static SQLiteDatabase database;
    private static final Set<Class<?>> createdTables = new HashSet<>();

    private Cache() {
    }

    public static synchronized void initialize(Context appContext) {
        context = appContext.getApplicationContext();
        database = context.openOrCreateDatabase(DATABASE_NAME, Context.MODE_PRIVATE, null);
        createdTables.clear();
    }

    public static Context getContext() {
        return context;
    }

    /** The database, with the table of the given model class created on first use. */
    static synchronized SQLiteDatabase openDatabase(Class<? extends Model> type) {
        if (createdTables.add(type)) {
            database.execSQL(TableInfo.createSql(type));
        }
        return database;
    }

    static SQLiteDatabase openDatabase() {
        return database;
    }
}
