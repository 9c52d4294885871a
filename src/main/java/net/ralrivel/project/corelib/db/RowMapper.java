/*
 * Maps the cursor's current row, numbered rowNum, to one object.
 */
package net.ralrivel.project.corelib.db;

import android.database.Cursor;

import java.sql.SQLException;

/**
 * 把游标当前行映射为一个对象
 */
public interface RowMapper<T> {

    T mapRow(Cursor cursor, int rowNum) throws SQLException;

}
