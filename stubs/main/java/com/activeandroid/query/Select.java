/*
 * Stand-in for ActiveAndroid, which no registry serves: starts a query of rows.
 */
package com.activeandroid.query;

import com.activeandroid.From;
import com.activeandroid.Model;

public final class Select {
    public From from(Class<? extends Model> table) {
        return new From(table, false);
    }
}
