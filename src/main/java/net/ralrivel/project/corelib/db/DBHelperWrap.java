/*
 * SQLiteOpenHelper that runs the given create statements in list order when the database is first
 * created.
 */
package net.ralrivel.project.corelib.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.List;

/**
 * 按给定的建表语句创建数据库
 */
public class DBHelperWrap extends SQLiteOpenHelper {

    private final List<String> createTableSql;

    public DBHelperWrap(Context context, String name, int version, List<String> createTableSql) {
        super(context, name, null, version);
        this.createTableSql = createTableSql;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        for (String sql : createTableSql) {
            db.execSQL(sql);
        }
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // An upgrade runs the same create statements again on the existing database, with no drop
        // or migration step.
        onCreate(db);
    }
}
