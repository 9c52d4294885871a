/*
 * Turns a whole cursor into one result value of type T.
 */
package net.ralrivel.project.corelib.db;

import android.database.Cursor;

import java.sql.SQLException;

/**
 * 从整个游标中提取结果
 */
public interface ResultSetExtractor<T> {

    T extractData(Cursor cursor) throws SQLException;

}
