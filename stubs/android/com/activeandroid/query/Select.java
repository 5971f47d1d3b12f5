/*
 * Stand-in for ActiveAndroid's query builder (the ORM is served by no registry here):
 * new Select().from(Model.class).where("COLUMN=?", value).execute() or executeSingle().
 * Values go to SQLite as parameters.
 */
package com.activeandroid.query;

import android.database.Cursor;

import com.activeandroid.ActiveAndroid;
import com.activeandroid.Model;

import java.util.ArrayList;
import java.util.List;

public class Select {
    private Class<? extends Model> type;
    private String where;
    private String[] args;

    public Select from(Class<? extends Model> type) {
        this.type = type;
        return this;
    }

    public Select where(String clause, Object... values) {
        where = clause;
        args = new String[values.length];
        for (int i = 0; i < values.length; i++)
            args[i] = values[i] == null ? null : values[i].toString();
        return this;
    }

    public <T extends Model> List<T> execute() {
        return query(null);
    }

    public <T extends Model> T executeSingle() {
        List<T> rows = query("1");
        return rows.isEmpty() ? null : rows.get(0);
    }

    @SuppressWarnings("unchecked")
    private <T extends Model> List<T> query(String limit) {
        List<T> rows = new ArrayList<>();
        // Rows come back sorted by Id in this stub, whereas ActiveAndroid's own query adds no
        // order unless orderBy is called.
        try (Cursor cursor = ActiveAndroid.getDatabase(type)
                .query(ActiveAndroid.tableName(type), null, where, args, null, null, "Id", limit)) {
            while (cursor.moveToNext()) {
                T row = (T) type.newInstance();
                row.loadFromCursor(cursor);
                rows.add(row);
            }
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
        return rows;
    }
}
