/*
 * Stand-in for ActiveAndroid, which no registry serves: the queries that query.From runs.
 */
package com.activeandroid;

import java.util.List;

public final class Queries {
    private Queries() {
    }

    public static List<? extends Model> select(Class<? extends Model> table, String where, String[] args) {
        return Model.query(table, where, args);
    }

    public static int delete(Class<? extends Model> table, String where, String[] args) {
        return Cache.openDatabase(table).delete(TableInfo.tableName(table), where, args);
    }
}
