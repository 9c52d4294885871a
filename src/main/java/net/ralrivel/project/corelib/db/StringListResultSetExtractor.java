/*
 * Collects column 0 of every cursor row as a string, in cursor order.
 */
package net.ralrivel.project.corelib.db;

import android.database.Cursor;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

/**
 * 取游标每一行第一列的字符串
 */
public class StringListResultSetExtractor implements ResultSetExtractor<List<String>> {

    @Override
    public List<String> extractData(Cursor cursor) throws SQLException {
        List<String> results = new ArrayList<String>();
        // An empty cursor returns an empty list; the cursor is not closed here.
        if (cursor.moveToFirst()) {
            do {
                results.add(cursor.getString(0));
            } while (cursor.moveToNext());
        }
        return results;
    }
}
