/*
 * Adapts a RowMapper into a ResultSetExtractor that returns one mapped object per cursor row, in
 * cursor order.
 */
package net.ralrivel.project.corelib.db;

import android.database.Cursor;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

/**
 * 用RowMapper把游标每一行映射为对象列表
 */
public class RowMapperResultSetExtractor<T> implements ResultSetExtractor<List<T>> {

    private final RowMapper<T> rowMapper;

    public RowMapperResultSetExtractor(RowMapper<T> rowMapper) {
        this.rowMapper = rowMapper;
    }

    @Override
    public List<T> extractData(Cursor cursor) throws SQLException {
        List<T> results = new ArrayList<T>();
        int rowNum = 0;
        // An empty cursor fails moveToFirst and yields an empty list; rowNum counts from 0, and
        // the cursor is left open for the caller to close.
        if (cursor.moveToFirst()) {
            do {
                results.add(rowMapper.mapRow(cursor, rowNum++));
            } while (cursor.moveToNext());
        }
        return results;
    }
}
