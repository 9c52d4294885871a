/*
 * Stores and loads the receivers chosen for a notice in notice_user, keyed by notice_id. saveList
 * writes a batch in one transaction, and findListByNoticeId rebuilds NoticeChooseReceiverEntity
 * objects ordered by the id column. deleteReceiversByNoticeId removes a notice's rows and reports
 * how many were removed. Each entity's getId value is stored as target_id and read back into both
 * id and targetId. All methods are synchronized and skip the database when it is not open.
 */
package net.ralrivel.project.wisdom.db.dao;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.util.ArrayList;
import java.util.List;

import net.ralrivel.project.wisdom.db.base.BaseDao;
import net.ralrivel.project.wisdom.entity.NoticeChooseReceiverEntity;

/**
 * 通知参与人员（接收人）的Dao（表notice_user），target_id 为接收的用户、机构或学习组的id
 */
public class NoticeUserDao extends BaseDao {

    public static final String TABLE_NAME = "notice_user";

    /**
     * Row id. saveList never writes it; it is only used to order query results.
     */
    public static final String COLUMN_NAME_ID = "id";
    public static final String COLUMN_NAME_NOTICE_ID = "notice_id";
    public static final String COLUMN_NAME_TARGET_ID = "target_id";
    public static final String COLUMN_NAME_ORG_CODE = "org_code";
    public static final String COLUMN_NAME_NAME = "name";
    public static final String COLUMN_NAME_RECEIVE_TYPE = "receive_type";
    public static final String COLUMN_NAME_CREATE_USER = "create_user";
    public static final String COLUMN_NAME_PARENT_ORG_CODE = "parent_org_code";
    public static final String COLUMN_NAME_USER_COUNT = "user_count";

    public NoticeUserDao(Context context) {
        super(context);
    }

    /**
     * 批量保存通知接收人，在一个事务中完成
     */
    public synchronized void saveList(List<NoticeChooseReceiverEntity> list) {
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        if (db.isOpen()) {
            db.beginTransaction();
            try {
                // This uses insert, not replace. Saving the same list twice for one notice stores
                // each receiver twice unless its rows are first removed through
                // deleteReceiversByNoticeId.
                for (NoticeChooseReceiverEntity entity : list) {
                    ContentValues values = new ContentValues();
                    values.put(COLUMN_NAME_NOTICE_ID, entity.getNoticeId());
                    // The entity's id field carries the receiver's target id, and
                    // findListByNoticeId reverses this mapping.
                    values.put(COLUMN_NAME_TARGET_ID, entity.getId());
                    values.put(COLUMN_NAME_ORG_CODE, entity.getOrgCode());
                    values.put(COLUMN_NAME_NAME, entity.getName());
                    values.put(COLUMN_NAME_RECEIVE_TYPE, entity.getReceiveType());
                    values.put(COLUMN_NAME_CREATE_USER, entity.getCreateUser());
                    values.put(COLUMN_NAME_PARENT_ORG_CODE, entity.getParentOrgCode());
                    values.put(COLUMN_NAME_USER_COUNT, entity.getUserCount());
                    // insert reports a rejected row by returning -1 rather than throwing. Such a
                    // row does not abort the loop, and the transaction still commits the other
                    // rows.
                    db.insert(TABLE_NAME, null, values);
                }
                db.setTransactionSuccessful();
            } finally {
                db.endTransaction();
            }
        }
    }

    /**
     * 根据通知ID查找接收人
     */
    public synchronized ArrayList<NoticeChooseReceiverEntity> findListByNoticeId(String noticeId) {
        SQLiteDatabase db = dbHelper.getReadableDatabase();
        ArrayList<NoticeChooseReceiverEntity> list = new ArrayList<NoticeChooseReceiverEntity>();
        if (db.isOpen()) {
            // Ordering by the id column keeps the result order stable across calls for the same
            // notice.
            String sql = "select * from " + TABLE_NAME + " where " + COLUMN_NAME_NOTICE_ID + " = ? order by " + COLUMN_NAME_ID;
            // noticeId is bound as a query argument rather than concatenated into the SQL.
            Cursor cursor = db.rawQuery(sql, new String[] { noticeId });
            while (cursor.moveToNext()) {
                NoticeChooseReceiverEntity entity = new NoticeChooseReceiverEntity();
                entity.setNoticeId(cursor.getString(cursor.getColumnIndex(COLUMN_NAME_NOTICE_ID)));
                entity.setId(cursor.getString(cursor.getColumnIndex(COLUMN_NAME_TARGET_ID)));
                // targetId mirrors id, so both fields hold the stored target_id.
                entity.setTargetId(entity.getId());
                entity.setOrgCode(cursor.getString(cursor.getColumnIndex(COLUMN_NAME_ORG_CODE)));
                entity.setName(cursor.getString(cursor.getColumnIndex(COLUMN_NAME_NAME)));
                entity.setReceiveType(cursor.getInt(cursor.getColumnIndex(COLUMN_NAME_RECEIVE_TYPE)));
                entity.setCreateUser(cursor.getString(cursor.getColumnIndex(COLUMN_NAME_CREATE_USER)));
                entity.setParentOrgCode(cursor.getString(cursor.getColumnIndex(COLUMN_NAME_PARENT_ORG_CODE)));
                entity.setUserCount(cursor.getInt(cursor.getColumnIndex(COLUMN_NAME_USER_COUNT)));
                list.add(entity);
            }
            cursor.close();
        }
        return list;
    }

    /**
     * 删除通知的全部接收人
     */
    public synchronized int deleteReceiversByNoticeId(String noticeId) {
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        int count = 0;
        if (db.isOpen()) {
            // delete returns the number of rows removed. The count stays 0 when the notice has no
            // receivers or the database is not open.
            count = db.delete(TABLE_NAME, COLUMN_NAME_NOTICE_ID + " = ? ", new String[] { noticeId });
        }
        return count;
    }
}
