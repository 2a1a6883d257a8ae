// Stand-in for ActiveAndroid's query.From (not served): runs a Select or Delete over a whole table.
package com.activeandroid.query;

import com.activeandroid.ActiveAndroid;
import com.activeandroid.Model;
import com.activeandroid.TableInfo;

import java.util.List;

public final class From {
    private final Class<? extends Model> type;
    private final boolean delete;

    From(Class<? extends Model> type, boolean delete) {
        this.type = type;
        this.delete = delete;
    }

    /**
     * Every row of the table for a Select; for a Delete the rows are removed and null is returned.
     */
    @SuppressWarnings("unchecked")
    public <T extends Model> List<T> execute() {
        if (delete) {
            ActiveAndroid.getDatabase().delete(TableInfo.tableName(type), null, null);
            return null;
        }
        return (List<T>) TableInfo.load(type, null, null);
    }
}
