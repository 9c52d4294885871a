/*
 * Reads and writes contact status rows in m_contact_status. Each row's phone number, status,
 * same-group flag, user id and username map to a ContactEntity and back. Every method is
 * synchronized on the DAO instance and touches the database only when the helper returns an open
 * handle. When the handle is not open, findAll returns an empty list and the writes do nothing.
 */
package net.ralrivel.project.wisdom.db.dao;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.util.ArrayList;
import java.util.List;

import net.ralrivel.project.wisdom.db.base.BaseDao;
import net.ralrivel.project.wisdom.entity.ContactEntity;

/**
 * 通讯录联系人状态的Dao（表m_contact_status）
 */
public class ContactStatusDao extends BaseDao {

    public static final String TABLE_NAME = "m_contact_status";

    public static final String COLUMN_NAME_PHONE_NO = "phone_no";
    public static final String COLUMN_NAME_STATUS = "status";
    public static final String COLUMN_NAME_SAME_GROUP = "same_group";
    public static final String COLUMN_NAME_USER_ID = "user_id";
    public static final String COLUMN_NAME_USERNAME = "username";

    public ContactStatusDao(Context context) {
        super(context);
    }

    /**
     * 查询全部联系人状态
     */
    public synchronized List<ContactEntity> findAll() {
        SQLiteDatabase db = dbHelper.getReadableDatabase();
        List<ContactEntity> list = new ArrayList<ContactEntity>();
        if (db.isOpen()) {
            // Reads every row with no filter or order, so the list order is whatever SQLite
            // returns.
            Cursor cursor = db.rawQuery("select * from " + TABLE_NAME, null);
            while (cursor.moveToNext()) {
                ContactEntity entity = new ContactEntity();
                // getColumnIndex returns -1 for a missing column, so each column named here must
                // exist in the table.
                entity.setPhoneNumber(cursor.getString(cursor.getColumnIndex(COLUMN_NAME_PHONE_NO)));
                entity.setStatus(cursor.getInt(cursor.getColumnIndex(COLUMN_NAME_STATUS)));
                entity.setSameGroup(cursor.getInt(cursor.getColumnIndex(COLUMN_NAME_SAME_GROUP)));
                entity.setUserId(cursor.getString(cursor.getColumnIndex(COLUMN_NAME_USER_ID)));
                entity.setUsername(cursor.getString(cursor.getColumnIndex(COLUMN_NAME_USERNAME)));
                list.add(entity);
            }
            cursor.close();
        }
        return list;
    }

    /**
     * 删除全部
     */
    public synchronized void deleteAll() {
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        if (db.isOpen()) {
            // A null where clause deletes every row in the table.
            db.delete(TABLE_NAME, null, null);
        }
    }

    /**
     * 批量保存，在一个事务中完成
     */
    public synchronized void batchInsert(ArrayList<ContactEntity> list) {
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        if (db.isOpen()) {
            // One transaction covers the whole list. The rows are committed together, and if any
            // replace throws, endTransaction in the finally block rolls all of them back.
            db.beginTransaction();
            try {
                for (ContactEntity entity : list) {
                    ContentValues values = new ContentValues();
                    values.put(COLUMN_NAME_PHONE_NO, entity.getPhoneNumber());
                    values.put(COLUMN_NAME_STATUS, entity.getStatus());
                    values.put(COLUMN_NAME_SAME_GROUP, entity.getSameGroup());
                    values.put(COLUMN_NAME_USER_ID, entity.getUserId());
                    values.put(COLUMN_NAME_USERNAME, entity.getUsername());
                    // replace inserts the row. If a unique or primary key constraint is hit, it
                    // first deletes the conflicting row and then inserts, so a duplicate key keeps
                    // only the newest values.
                    db.replace(TABLE_NAME, null, values);
                }
                // Without this mark, endTransaction rolls back every replace made in the loop.
                db.setTransactionSuccessful();
            } finally {
                db.endTransaction();
            }
        }
    }
}
