/*
 * Stand-in for ActiveAndroid's Model (the ORM is served by no registry here): a row of the table
 * its subclass names, saved and loaded through its @Column fields.
 */
package com.activeandroid;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.activeandroid.annotation.Column;

import java.lang.reflect.Field;

public abstract class Model {
    private Long mId;

    /** Inserts this row, or updates it once it has been stored; returns its row id. */
    public final Long save() {
        ContentValues values = new ContentValues();
        try {
            // ActiveAndroid converts each field by its type, but this stub casts every column
            // value to String, so a @Column field of any other type throws ClassCastException
            // here.
            for (Field field : ActiveAndroid.columns(getClass()))
                values.put(field.getAnnotation(Column.class).name(), (String) field.get(this));
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
        SQLiteDatabase database = ActiveAndroid.getDatabase(getClass());
        String table = ActiveAndroid.tableName(getClass());
        if (mId == null)
            mId = database.insert(table, null, values);
        else
            database.update(table, values, "Id=?", new String[]{mId.toString()});
        return mId;
    }

    public final void loadFromCursor(Cursor cursor) {
        mId = cursor.getLong(cursor.getColumnIndexOrThrow("Id"));
        try {
            for (Field field : ActiveAndroid.columns(getClass()))
                field.set(this, cursor.getString(cursor.getColumnIndexOrThrow(field.getAnnotation(Column.class).name())));
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
    }
}
