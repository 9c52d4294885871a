package net.ralrivel.project.corelib.db;

import android.annotation.SuppressLint;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

import net.ralrivel.project.corelib.utils.StringUtil;

/**
 * 自定义基础数据库、模型操作类
 */
@SuppressLint("NewApi")
public class DBBaseService {

    // 单例模式
    private static DBBaseService  instance;
    /**
     * Shared by every instance. Every query method uses db directly, so initializeInstance must
     * run before any of them.
     */
    private static DBCommonService dbCommonService;
    private static DBHelperWrap    dbHelper;
    private static SQLiteDatabase  db;

    // 数据库打开次数计数器，以原子方式更新
    private AtomicInteger openCounter = new AtomicInteger();

    /**
     * 初始化数据库基于模型
     * @param context
     */
    public synchronized static void initializeInstance(Context context) {
        // Only the first call builds the helper and opens the database; later calls, even with
        // another context, change nothing.
        if (instance == null) {
            instance = new DBBaseService();
            // 注意：此处为初始化数据库操作
            dbCommonService = new DBCommonService();
            dbHelper = new DBHelperWrap(context,
                    dbCommonService.getDatabaseFilename(),
                    dbCommonService.getDatabaseVersion(),
                    dbCommonService.prepareCreateTableSql());
            // This counts as the first open, so the counter starts at 1 and one close call will
            // close the database.
            instance.openSQLiteDatabase();
        }
    }

    /**
     * 获取实例化对象
     * @return DBBaseService
     */
    public synchronized static DBBaseService getInstance() {
        // Creates only the object; the helper and the open database come from initializeInstance.
        if (instance == null) {
            instance = new DBBaseService();
        }
        return instance;
    }

    /**
     * 数据库批量插入数据
     * @param table
     * @param nullColumnHack
     * @param values
     * @return boolean
     */
    public boolean insert(String table, String nullColumnHack, List<ContentValues> values) {
        // A null or empty list inserts nothing and reports false.
        if (values == null || values.isEmpty()) {
            return false;
        }
        boolean ok = true;
        for (ContentValues contentValues : values) {
            // Rows are written one at a time with no transaction; the loop stops at the first row
            // that returns -1, and rows inserted before it stay.
            ok = ok && (db.insertOrThrow(table, nullColumnHack, contentValues) != -1);
            if (!ok) {
                break;
            }
        }
        return ok;
    }

    /**
     * 数据库插入单条数据
     * @param table
     * @param nullColumnHack
     * @param values
     * @return boolean
     */
    public boolean insert(String table, String nullColumnHack, ContentValues values) {
        // Empty ContentValues are treated like null: nothing is inserted and false is returned.
        if (values == null || values.size() == 0) {
            return false;
        }
        return db.insertOrThrow(table, nullColumnHack, values) != -1;
    }

    /**
     * 数据库查找
     * @param table
     * @param columns
     * @param selection
     * @param selectionArgs
     * @param rowMapper
     * @return List<T>
     */
    public <T> List<T> selectList(String table, String[] columns, String selection, String[] selectionArgs, RowMapper<T> rowMapper) {
        return selectList(false, table, columns, selection, selectionArgs, null, null, null, null, rowMapper);
    }

    /**
     * 数据库查找
     * @param distinct
     * @param table
     * @param columns
     * @param selection
     * @param selectionArgs
     * @param groupBy
     * @param rowMapper
     * @return List<T>
     */
    public <T> List<T> selectList(boolean distinct, String table, String[] columns, String selection, String[] selectionArgs, String groupBy, RowMapper<T> rowMapper) {
        return selectList(distinct, table, columns, selection, selectionArgs, groupBy, null, null, null, rowMapper);
    }

    /**
     * 数据库查找
     * @param table
     * @param columns
     * @param selection
     * @param selectionArgs
     * @param limit
     * @param rowMapper
     * @return List<T>
     */
    public <T> List<T> selectList(String table, String[] columns, String selection, String[] selectionArgs, String limit, RowMapper<T> rowMapper) {
        return selectList(false, table, columns, selection, selectionArgs, null, null, null, limit, rowMapper);
    }

    /**
     * 数据库查找
     * @param table
     * @param columns
     * @param selection
     * @param selectionArgs
     * @param orderBy
     * @param limit
     * @param rowMapper
     * @return List<T>
     */
    public <T> List<T> selectList(String table, String[] columns, String selection, String[] selectionArgs, String orderBy, String limit, RowMapper<T> rowMapper) {
        return selectList(false, table, columns, selection, selectionArgs, null, null, orderBy, limit, rowMapper);
    }

    /**
     * 数据库查找
     * @param distinct
     * @param table
     * @param columns
     * @param selection
     * @param selectionArgs
     * @param groupBy
     * @param having
     * @param orderBy
     * @param limit
     * @param rowMapper
     * @return List<T>
     */
    public <T> List<T> selectList(boolean distinct, String table, String[] columns, String selection, String[] selectionArgs,
                                  String groupBy, String having, String orderBy, String limit, RowMapper<T> rowMapper) {
        List<T> t = new ArrayList<T>();
        Cursor cursor = db.query(distinct, table, columns, selection, selectionArgs, groupBy, having, orderBy, limit);
        // An empty result returns null, not an empty list, so callers must check for null.
        if (!cursor.moveToFirst()) {
            cursor.close();
            return null;
        }
        t = selectList(cursor, rowMapper);
        cursor.close();
        return t;
    }

    /**
     * 数据库分页查找
     * @param table
     * @param columns
     * @param selection
     * @param selectionArgs
     * @param orderBy
     * @param pageSize
     * @param direction
     * @param orderName
     * @param sortValue
     * @param rowMapper
     * @return List<T>
     */
    public <T> List<T> selectPagedList(String table, String[] columns, String selection, String[] selectionArgs,
                                       String orderBy, int pageSize,
                                       int direction, String orderName, String sortValue,
                                       RowMapper<T> rowMapper) {
        return selectPagedList(false, table, columns, selection, selectionArgs, null, null, orderBy, pageSize, direction, orderName, sortValue, rowMapper);
    }

    /**
     * 数据库分页查找
     * @param distinct
     * @param table
     * @param columns
     * @param selection
     * @param selectionArgs
     * @param groupBy
     * @param having
     * @param orderBy
     * @param pageSize
     * @param direction
     * @param orderName
     * @param sortValue
     * @param rowMapper
     * @return List<T>
     */
    public <T> List<T> selectPagedList(boolean distinct, String table, String[] columns, String selection, String[] selectionArgs,
                                       String groupBy, String having, String orderBy, int pageSize,
                                       int direction, String orderName, String sortValue,
                                       RowMapper<T> rowMapper) {
        List<T> t = new ArrayList<T>();
        Cursor cursor = preparePagedCursor(distinct, table, columns, selection, selectionArgs, groupBy, having, orderBy, pageSize, direction, orderName, sortValue);
        if (!cursor.moveToFirst()) {
            cursor.close();
            return null;
        }
        t = selectList(cursor, rowMapper);
        cursor.close();
        return t;
    }

    /**
     * 数据库查找
     * @param sql
     * @param selectionArgs
     * @param rowMapper
     * @return List<T>
     */
    public <T> List<T> selectList(String sql, String[] selectionArgs, RowMapper<T> rowMapper) {
        List<T> t = new ArrayList<T>();
        Cursor cursor = db.rawQuery(sql, selectionArgs);
        if(!cursor.moveToFirst()){
            cursor.close();
            return null;
        }
        t = selectList(cursor, rowMapper);
        cursor.close();
        return t;
    }

    /**
     * 数据库查找字符串
     * @param table
     * @param columns
     * @param selection
     * @param selectionArgs
     * @return List<String>
     */
    public List<String> selectListString(String table, String columns, String selection, String[] selectionArgs) {
        return selectListString(false, table, columns, selection, selectionArgs, null, null, null, null);
    }

    /**
     * 数据库查找字符串
     * @param table
     * @param columns
     * @param selection
     * @param selectionArgs
     * @param orderBy
     * @param limit
     * @return List<String>
     */
    public List<String> selectListString(String table, String columns, String selection, String[] selectionArgs, String orderBy, String limit) {
        return selectListString(false, table, columns, selection, selectionArgs, null, null, orderBy, limit);
    }

    /**
     * 数据库查找字符串
     * @param distinct
     * @param table
     * @param columns
     * @param selection
     * @param selectionArgs
     * @param groupBy
     * @param having
     * @param orderBy
     * @param limit
     * @return List<String>
     */
    public List<String> selectListString(boolean distinct, String table, String columns, String selection, String[] selectionArgs, String groupBy, String having, String orderBy, String limit) {
        List<String> t = new ArrayList<String>();
        try {
            // The single column name is wrapped so the result has exactly one column for the
            // string extractor.
            Cursor cursor = db.query(distinct, table, new String[]{columns}, selection, selectionArgs, groupBy, having, orderBy, limit);
            try {
                if(!cursor.moveToFirst()){
                    return null;
                }
                t = new StringListResultSetExtractor().extractData(cursor);
            } finally {
                cursor.close();
            }
        } catch (SQLException e) {
            e.printStackTrace();
        }
        return t;
    }

    /**
     * 数据库查找字符串
     * @param sql
     * @param selectionArgs
     * @return List<String>
     */
    public List<String> selectRawListString(String sql, String[] selectionArgs) {
        List<String> t = new ArrayList<String>();
        try {
            Cursor cursor = db.rawQuery(sql, selectionArgs);
            try {
                if(!cursor.moveToFirst()){
                    return null;
                }
                t = new StringListResultSetExtractor().extractData(cursor);
            } finally {
                cursor.close();
            }
        } catch (SQLException e) {
            e.printStackTrace();
        }
        return t;
    }

    /**
     * 数据库查找
     * @param table
     * @param selection
     * @param selectionArgs
     * @param groupBy
     * @param resultSetExtractor
     * @return T
     */
    public <T> T selectOne(String table, String selection, String[] selectionArgs, String groupBy, ResultSetExtractor<T> resultSetExtractor) {
        // An empty column array makes the query select all columns.
        return selectOne(false, table, new String[0], selection, selectionArgs, groupBy, null, null, null, resultSetExtractor);
    }

    /**
     * 数据库查找
     * @param table
     * @param columns
     * @param selection
     * @param selectionArgs
     * @param resultSetExtractor
     * @return T
     */
    public <T> T selectOne(String table, String[] columns, String selection, String[] selectionArgs, ResultSetExtractor<T> resultSetExtractor) {
        return selectOne(false, table, columns, selection, selectionArgs, null, null, null, null, resultSetExtractor);
    }

    /**
     * 数据库查找
     * @param table
     * @param columns
     * @param selection
     * @param selectionArgs
     * @param orderBy
     * @param limit
     * @param resultSetExtractor
     * @return T
     */
    public <T> T selectOne(String table, String[] columns, String selection, String[] selectionArgs, String orderBy, String limit, ResultSetExtractor<T> resultSetExtractor) {
        return selectOne(false, table, columns, selection, selectionArgs, null, null, orderBy, limit, resultSetExtractor);
    }

    /**
     * 数据库查找
     * @param table
     * @param selection
     * @param selectionArgs
     * @param groupBy
     * @param orderBy
     * @param resultSetExtractor
     * @return T
     */
    public <T> T selectOne(String table, String selection, String[] selectionArgs, String groupBy, String orderBy, ResultSetExtractor<T> resultSetExtractor) {
        return selectOne(false, table, new String[0], selection, selectionArgs, groupBy, null, orderBy, null, resultSetExtractor);
    }

    /**
     * 数据库查找
     * @param distinct
     * @param table
     * @param columns
     * @param selection
     * @param selectionArgs
     * @param groupBy
     * @param having
     * @param orderBy
     * @param limit
     * @param resultSetExtractor
     * @return T
     */
    @SuppressWarnings("unchecked")
    public <T> T selectOne(boolean distinct, String table, String[] columns, String selection, String[] selectionArgs, String groupBy, String having, String orderBy, String limit, ResultSetExtractor<T> resultSetExtractor) {
        T t = null;
        Cursor cursor = db.query(distinct, table, columns, selection, selectionArgs, groupBy, having, orderBy, limit);
        if(!cursor.moveToFirst()){
            cursor.close();
            return null;
        }
        t = selectOne(cursor, resultSetExtractor);
        cursor.close();
        return t;
    }

    /**
     * 数据库查找
     * @param sql
     * @param selectionArgs
     * @param resultSetExtractor
     * @return T
     */
    @SuppressWarnings("unchecked")
    public <T> T selectOne(String sql, String[] selectionArgs, ResultSetExtractor<T> resultSetExtractor) {
        T t = null;
        Cursor cursor = db.rawQuery(sql, selectionArgs);
        if(!cursor.moveToFirst()){
            cursor.close();
            return null;
        }
        t = selectOne(cursor, resultSetExtractor);
        cursor.close();
        return t;
    }

    /**
     * 数据库查找
     * @param sql
     * @param selectionArgs
     * @return Integer
     */
    public Integer selectOneInt(String sql, String[] selectionArgs) {
        Integer t = null;
        Cursor cursor = db.rawQuery(sql, selectionArgs);
        if(!cursor.moveToFirst()){
            cursor.close();
            return null;
        }
        // Reads the first column of the first row only.
        t = cursor.getInt(0);
        cursor.close();
        return t;
    }

    /**
     * 数据库查找
     * @param table
     * @param columnName
     * @param selection
     * @param selectionArgs
     * @return Integer
     */
    public Integer selectOneInt(String table, String columnName, String selection, String[] selectionArgs) {
        Integer t = null;
        // Only the first row is read; distinct collapses repeated values, and with no order given,
        // which row comes first is not fixed.
        Cursor cursor = db.query(true, table, new String[]{columnName}, selection, selectionArgs, null, null, null, null);
        if(!cursor.moveToFirst()){
            cursor.close();
            return null;
        }
        // columnName must match the result column's name exactly, since the index is looked up by
        // name.
        t = cursor.getInt(cursor.getColumnIndex(columnName));
        cursor.close();
        return t;
    }

    /**
     * 数据库查找字符串
     * @param table
     * @param columnName
     * @param selection
     * @param selectionArgs
     * @return String
     */
    public String selectOneString(String table, String columnName, String selection, String[] selectionArgs) {
        String t = null;
        Cursor cursor = db.query(true, table, new String[]{columnName}, selection, selectionArgs, null, null, null, null);
        if(!cursor.moveToFirst()){
            cursor.close();
            return null;
        }
        t = cursor.getString(cursor.getColumnIndex(columnName));
        cursor.close();
        return t;
    }

    /**
     * 数据库查找字符串
     * @param sql
     * @param selectionArgs
     * @return String
     * @throws SQLException
     */
    public String selectOneString(String sql, String[] selectionArgs) throws SQLException {
        String t = null;
        Cursor cursor = db.rawQuery(sql, selectionArgs);
        if(!cursor.moveToFirst()){
            cursor.close();
            return null;
        }
        t = cursor.getString(0);
        cursor.close();
        return t;
    }

    /**
     * 数据库更新
     * @param table
     * @param values
     * @param whereClause
     * @param whereArgs
     * @return int
     */
    public int update(String table, ContentValues values, String whereClause, String[] whereArgs) {
        return db.update(table, values, whereClause, whereArgs);
    }

    /**
     * 数据库删除
     * @param table
     * @param whereClause
     * @param whereArgs
     * @return int
     */
    public int delete(String table, String whereClause, String[] whereArgs) {
        return db.delete(table, whereClause, whereArgs);
    }


    /**
     * 数据库打开
     */
    public void openSQLiteDatabase() {
        // Goes through the singleton so that every open and close shares one counter.
        db = getInstance().openDatabase();
    }

    /**
     * 数据库关闭
     */
    public void closeSQLiteDatabase() {
        getInstance().closeDatabase();
    }

    /**
     * 将游标数据映射为列表
     * @param cursor
     * @param rowMapper
     * @return List<T>
     */
    @SuppressWarnings("unchecked")
    private <T> List<T> selectList(Cursor cursor, RowMapper<T> rowMapper) {
        List<T> t = new ArrayList<T>();
        try {
            t = new RowMapperResultSetExtractor<T>(rowMapper).extractData(cursor);
        } catch (SQLException e) {
            e.printStackTrace();
        }
        return t;
    }

    /**
     * 查找单条数据
     * @param cursor
     * @param resultSetExtractor
     * @return T
     */
    @SuppressWarnings("unchecked")
    private <T> T selectOne(Cursor cursor, ResultSetExtractor<T> resultSetExtractor) {
        T t = null;
        try {
            t = resultSetExtractor.extractData(cursor);
        } catch (SQLException e) {
            e.printStackTrace();
        }
        return t;
    }

    /**
     * 分页操作数据库查找
     * @param distinct
     * @param table
     * @param columns
     * @param selection
     * @param selectionArgs
     * @param groupBy
     * @param having
     * @param orderBy
     * @param pageSize
     * @param direction
     * @param orderName
     * @param sortValue
     * @return Cursor
     */
    private Cursor preparePagedCursor(boolean distinct, String table, String[] columns, String selection, String[] selectionArgs,
                                      String groupBy, String having, String orderBy, int pageSize,
                                      int direction, String orderName, String sortValue) {

        String where = selection;
        String[] whereArgs = selectionArgs;
        int offset = 0;
        // Direction 1 pages over rows whose orderName is above sortValue, direction 2 over rows
        // below it. Any other value adds no filter and starts at offset 0. Both filters append to
        // selection with " and", so they need a non-empty selection and a non-null selectionArgs.
        switch (direction) {
            case 1:
                // 取排序字段大于sortValue的记录，偏移到最后一页
                where = selection + " and " + orderName + " > ?";
                // Copying leaves the caller's array unchanged and puts sortValue last, matching
                // the "?" appended at the end of where.
                whereArgs = Arrays.copyOf(selectionArgs, selectionArgs.length + 1);
                whereArgs[whereArgs.length - 1] = sortValue;
                // Counted with the same extended condition and arguments as the page query, so
                // offset and page select from the same set of rows.
                int count = instance.selectOneInt("select count(*) from " + table + " where " + where, whereArgs);
                // With the default descending order this skips the rows furthest above sortValue
                // and keeps the nearest ones. For example, 25 matches and pageSize 10 give offset
                // 15; 4 matches give offset 0.
                offset = count - pageSize > 0 ? count - pageSize : 0;
                break;
            case 2:
                // 取排序字段小于sortValue的记录
                where = selection + " and " + orderName + " < ?";
                whereArgs = Arrays.copyOf(selectionArgs, selectionArgs.length + 1);
                whereArgs[whereArgs.length - 1] = sortValue;
                break;
            default:
                break;
        }
        if (orderBy == null) {
            // Without an explicit order, rows come newest-first by orderName.
            orderBy = orderName + " desc";
        }
        // An orderBy that does not mention orderName gets it added as a final sort key, so pages
        // still follow orderName; "type asc" with orderName "time" becomes "type asc,time desc".
        // The check is a substring match, so a column such as "time2" already counts as containing
        // "time".
        if (!orderBy.contains(orderName) && StringUtil.isNotEmpty(orderName)) {
            orderBy += "," + orderName + " desc";
        }
        // SQLite's "offset,count" limit form; "15,10" skips 15 rows and returns at most 10.
        return db.query(distinct, table, columns, where, whereArgs, groupBy, having, orderBy, offset + "," + pageSize);
    }

    /**
     * 打开数据库
     * @return SQLiteDatabase
     */
    private synchronized SQLiteDatabase openDatabase() {
        // Only the first open fetches the writable database; later opens reuse it and just raise
        // the counter.
        if (openCounter.incrementAndGet() == 1) {
            db = dbHelper.getWritableDatabase();
        }
        return db;
    }

    /**
     * 关闭数据库
     */
    private synchronized void closeDatabase() {
        // The database is closed only when every open has been matched by a close; an extra close
        // drops the counter below zero and closes nothing.
        if (openCounter.decrementAndGet() == 0) {
            db.close();
        }
    }
}
