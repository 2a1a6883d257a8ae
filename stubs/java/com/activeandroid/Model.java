// Stand-in for ActiveAndroid's Model (not served): one row of the table its class names with @Table.
package com.activeandroid;

import android.content.ContentValues;

import java.lang.reflect.Field;

public abstract class Model {
    /**
     * Row id, null until the first save. Transient, so Gson neither sends nor reads it.
     */
    transient Long mId;

    public final Long getId() {
        return mId;
    }

    /**
     * Inserts the row, or updates it once it has an id. Model-typed columns store the linked row's
     * current id, so linked rows are saved first (see saveAll).
     */
    public final Long save() {
        ContentValues values = new ContentValues();
        for (Field field : TableInfo.columns(getClass())) {
            TableInfo.put(values, field, this);
        }
        String table = TableInfo.tableName(getClass());
        if (mId == null) {
            mId = ActiveAndroid.getDatabase().insertOrThrow(table, null, values);
        } else {
            ActiveAndroid.getDatabase().update(table, values, "Id=?", new String[]{mId.toString()});
        }
        return mId;
    }

    /**
     * Saves this row; models with linked rows override it to save those first.
     */
    public Long saveAll() {
        return save();
    }

    public final void delete() {
        ActiveAndroid.getDatabase().delete(TableInfo.tableName(getClass()), "Id=?", new String[]{String.valueOf(mId)});
    }
}
