/*
 * Stand-in for ActiveAndroid, which no registry serves: a query's table and condition, with the
 * condition's values passed as parameters.
 */
package com.activeandroid;

import java.util.List;

public final class From {
    private final Class<? extends Model> table;
    private final boolean delete;
    private String where;
    private String[] arguments;

    public From(Class<? extends Model> table, boolean delete) {
        this.table = table;
        this.delete = delete;
    }

    public From where(String clause, Object... args) {
        where = clause;
        arguments = new String[args.length];
        for (int i = 0; i < args.length; i++) {
            arguments[i] = String.valueOf(args[i]);
        }
        return this;
    }

    /** The selected rows; a removal gives the rows it removed. */
    @SuppressWarnings("unchecked")
    public <T extends Model> List<T> execute() {
        List<T> rows = (List<T>) Model.query(table, where, arguments);
        if (delete) {
            Cache.openDatabase(table).delete(TableInfo.tableName(table), where, arguments);
        }
        return rows;
    }

    public <T extends Model> T executeSingle() {
        List<T> rows = execute();
        return rows.isEmpty() ? null : rows.get(0);
    }
}
