/*
 * Keeps a tree of possible notice receivers in the local table notice_receive_user and records
 * which ones are checked. A row points to its parent through parent_id, which holds the parent's
 * target_id, and is_parent marks rows that have children of their own. save writes rows with
 * replace, findByParentId lists one level of the tree, updateChecked and
 * updateChildCheckedByParentId set is_checked, and findNoticeReceiver collects the checked rows of
 * the OrgUser receive type. Every public method is synchronized and skips its work when the
 * database is not open.
 */
package net.ralrivel.project.wisdom.db.dao;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.util.ArrayList;
import java.util.List;

import net.ralrivel.project.corelib.utils.StringUtil;
import net.ralrivel.project.wisdom.db.base.BaseDao;
import net.ralrivel.project.wisdom.dictionary.BooleanEnum;
import net.ralrivel.project.wisdom.dictionary.NoticeReceiveTypeEnum;
import net.ralrivel.project.wisdom.entity.NoticeChooseReceiverEntity;

/**
 * 通知接收人的Dao
 */
public class NoticeReceiveUserDao extends BaseDao {
    /**
     * Table shared by every statement here; the column constants double as ContentValues keys.
     */
    public static final String TABLE_NAME = "notice_receive_user";

    public static final String COLUMN_NAME_ID = "id";
    public static final String COLUMN_NAME_TARGET_ID = "target_id";
    public static final String COLUMN_NAME_PARENT_ID = "parent_id";
    public static final String COLUMN_NAME_RECEIVE_TYPE = "receive_type";/* 所属的类型 */
    public static final String COLUMN_NAME_NAME = "name";/* 通知接收人的名称（包括机构、用户、班级、学段） */
    public static final String COLUMN_NAME_IS_PARENT = "is_parent";/* 是否存在二级（仅对通知机构有效） */
    public static final String COLUMN_NAME_IS_CHECKED = "is_checked";/* 是否被勾选中了（仅对单个用户有效） */
    public static final String COLUMN_NAME_USER_COUNT = "user_count";/* 人员的数量 */
    public static final String COLUMN_NAME_ORG_CODE = "org_code";/* 机构编码 */
    public static final String COLUMN_NAME_IMG_URL = "img_url";/* 头像 */

    public NoticeReceiveUserDao(Context context) {
        super(context);
    }

    /**
     * 保存
     * 
     * @Title: save
     * @param @param receiverEntity
     * @return void
     * @throws
     */
    public synchronized void save(NoticeChooseReceiverEntity receiverEntity) {
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put(COLUMN_NAME_ID, receiverEntity.getId());
        values.put(COLUMN_NAME_TARGET_ID, receiverEntity.getTargetId());
        values.put(COLUMN_NAME_PARENT_ID, receiverEntity.getParentId());
        values.put(COLUMN_NAME_NAME, receiverEntity.getName());
        values.put(COLUMN_NAME_RECEIVE_TYPE, receiverEntity.getReceiveType());
        // is_parent, is_checked and user_count are put only when above zero, and img_url and
        // org_code only when not empty, so a zero or empty value is never written explicitly and
        // the column is left to the table's default.
        if (receiverEntity.getIsParent() > 0) {
            values.put(COLUMN_NAME_IS_PARENT, receiverEntity.getIsParent());
        }
        if (receiverEntity.getIsChecked() > 0) {
            values.put(COLUMN_NAME_IS_CHECKED, receiverEntity.getIsChecked());
        }
        if (receiverEntity.getUserCount() > 0) {
            values.put(COLUMN_NAME_USER_COUNT, receiverEntity.getUserCount());
        }
        if (StringUtil.isNotEmpty(receiverEntity.getImgUrl())) {
            values.put(COLUMN_NAME_IMG_URL, receiverEntity.getImgUrl());
        }
        if (StringUtil.isNotEmpty(receiverEntity.getOrgCode())) {
            values.put(COLUMN_NAME_ORG_CODE, receiverEntity.getOrgCode());
        }
        if (db.isOpen()) {
            // With replace, a row that conflicts on a unique key is removed first, so re-saving a
            // receiver with a zero flag drops an earlier checked or parent value instead of
            // keeping it.
            db.replace(TABLE_NAME, null, values);
        }
    }

    /**
     * 根据父ID查找
     * 
     * @Title: findByParentId
     * @param @param parentId
     * @param @return
     * @return List<NoticeChooseReceiverEntity>
     * @throws
     */
    public synchronized List<NoticeChooseReceiverEntity> findByParentId(String parentId) {
        // Returns only the rows whose parent_id equals the argument, one level down; deeper rows
        // need further calls using each child's target_id.
        SQLiteDatabase db = dbHelper.getReadableDatabase();
        List<NoticeChooseReceiverEntity> list = new ArrayList<NoticeChooseReceiverEntity>();
        if (db.isOpen()) {
            StringBuilder sql = new StringBuilder();
            // There is no order by clause, so rows come back in whatever order SQLite scans them.
            sql.append("select * from ").append(TABLE_NAME).append(" where ").append(COLUMN_NAME_PARENT_ID).append(" = ? ");
            Cursor cursor = db.rawQuery(sql.toString(), new String[] { parentId });
            while (cursor.moveToNext()) {
                NoticeChooseReceiverEntity entity = new NoticeChooseReceiverEntity();
                entity.setId(cursor.getString(cursor.getColumnIndex(COLUMN_NAME_ID)));
                entity.setTargetId(cursor.getString(cursor.getColumnIndex(COLUMN_NAME_TARGET_ID)));
                entity.setParentId(cursor.getString(cursor.getColumnIndex(COLUMN_NAME_PARENT_ID)));
                entity.setOrgCode(cursor.getString(cursor.getColumnIndex(COLUMN_NAME_ORG_CODE)));
                entity.setName(cursor.getString(cursor.getColumnIndex(COLUMN_NAME_NAME)));
                entity.setReceiveType(cursor.getInt(cursor.getColumnIndex(COLUMN_NAME_RECEIVE_TYPE)));
                entity.setIsParent(cursor.getInt(cursor.getColumnIndex(COLUMN_NAME_IS_PARENT)));
                entity.setIsChecked(cursor.getInt(cursor.getColumnIndex(COLUMN_NAME_IS_CHECKED)));
                entity.setUserCount(cursor.getInt(cursor.getColumnIndex(COLUMN_NAME_USER_COUNT)));
                entity.setImgUrl(cursor.getString(cursor.getColumnIndex(COLUMN_NAME_IMG_URL)));
                list.add(entity);
            }
            cursor.close();
        }
        return list;
    }

    /**
     * 查找接收人
     * 
     * @Title: findNoticeReceiver
     * @param @return
     * @return List<NoticeChooseReceiverEntity>
     * @throws
     */
    public synchronized List<NoticeChooseReceiverEntity> findNoticeReceiver() {
        SQLiteDatabase db = dbHelper.getReadableDatabase();
        List<NoticeChooseReceiverEntity> list = new ArrayList<NoticeChooseReceiverEntity>();
        if (db.isOpen()) {
            StringBuilder sql = new StringBuilder();
            // Selects rows of receive type OrgUser whose is_checked equals BooleanEnum.True;
            // checked rows of any other receive type are not returned.
            sql.append("select * from ").append(TABLE_NAME).append(" where ").append(COLUMN_NAME_RECEIVE_TYPE)
                    .append(" = ? and ").append(COLUMN_NAME_IS_CHECKED).append(" = ? ");
            Cursor cursor = db.rawQuery(sql.toString(),
                    new String[] { NoticeReceiveTypeEnum.OrgUser.getValue() + "", BooleanEnum.True.getValue() + "" });
            while (cursor.moveToNext()) {
                NoticeChooseReceiverEntity entity = new NoticeChooseReceiverEntity();
                entity.setId(cursor.getString(cursor.getColumnIndex(COLUMN_NAME_ID)));
                entity.setTargetId(cursor.getString(cursor.getColumnIndex(COLUMN_NAME_TARGET_ID)));
                entity.setParentId(cursor.getString(cursor.getColumnIndex(COLUMN_NAME_PARENT_ID)));
                entity.setOrgCode(cursor.getString(cursor.getColumnIndex(COLUMN_NAME_ORG_CODE)));
                entity.setName(cursor.getString(cursor.getColumnIndex(COLUMN_NAME_NAME)));
                entity.setReceiveType(cursor.getInt(cursor.getColumnIndex(COLUMN_NAME_RECEIVE_TYPE)));
                entity.setIsParent(cursor.getInt(cursor.getColumnIndex(COLUMN_NAME_IS_PARENT)));
                entity.setIsChecked(cursor.getInt(cursor.getColumnIndex(COLUMN_NAME_IS_CHECKED)));
                entity.setUserCount(cursor.getInt(cursor.getColumnIndex(COLUMN_NAME_USER_COUNT)));
                entity.setImgUrl(cursor.getString(cursor.getColumnIndex(COLUMN_NAME_IMG_URL)));
                list.add(entity);
            }
            cursor.close();
        }
        return list;
    }

    /**
     * 根据ID来更新勾选状态
     * 
     * @Title: updateChecked
     * @param @param id
     * @param @param checked
     * @param @return
     * @return int
     * @throws
     */
    public synchronized int updateChecked(String id, int checked) {
        // Matches on target_id rather than id, so every row carrying that target_id is updated;
        // returns the number of rows changed, or 0 when none match or the database is not open.
        ContentValues values = new ContentValues();
        values.put(COLUMN_NAME_IS_CHECKED, checked);
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        int count = 0;
        if (db.isOpen()) {
            String whereClause = "" + COLUMN_NAME_TARGET_ID + " = ? ";
            count = db.update(TABLE_NAME, values, whereClause, new String[] { id });
        }
        return count;
    }

    /**
     * 根据父ID的勾选状态更新子ID的状态
     * 
     * @Title: updateChildCheckedByParentId
     * @param @param parentId
     * @param @param checked
     * @param @return
     * @return int
     * @throws
     */
    public synchronized int updateChildCheckedByParentId(String parentId, int checked) {
        // Updates only direct children, the rows whose parent_id equals parentId; grandchildren
        // keep their old is_checked unless the caller repeats the call for each child that has
        // children.
        ContentValues values = new ContentValues();
        values.put(COLUMN_NAME_IS_CHECKED, checked);
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        int count = 0;
        if (db.isOpen()) {
            String whereClause = "" + COLUMN_NAME_PARENT_ID + " = ? ";
            count = db.update(TABLE_NAME, values, whereClause, new String[] { parentId });
        }
        return count;
    }

    /**
     * Accumulator for findChildByParentId, kept as an instance field so recursive calls append to
     * one list; every call returns this same list object.
     */
    List<String> childIds = new ArrayList<String>();

    /**
     * 递归收集所有子节点的target_id
     */
    private List<String> findChildByParentId(String targetId) {
        // Walks the tree depth first: each child's target_id is appended and, unless its is_parent
        // equals BooleanEnum.False, the method recurses with that target_id as the next parent_id.
        // With A having children B (is_parent set) and C, and B having child D, a call for A
        // appends B, D, C in that order.
        SQLiteDatabase db = dbHelper.getReadableDatabase();
        if (db.isOpen()) {
            String sql = "select " + COLUMN_NAME_TARGET_ID + "," + COLUMN_NAME_IS_PARENT + " from " + TABLE_NAME + " where "
                    + COLUMN_NAME_PARENT_ID + " = ? ";
            Cursor cursor = db.rawQuery(sql, new String[] { targetId });
            while (cursor.moveToNext()) {
                String id = cursor.getString(cursor.getColumnIndex(COLUMN_NAME_TARGET_ID));
                int isParent = cursor.getInt(cursor.getColumnIndex(COLUMN_NAME_IS_PARENT));
                childIds.add(id);
                // Only an is_parent equal to False stops the descent; any other value causes one
                // more query, which adds nothing when that row has no children.
                if (isParent == BooleanEnum.False.getValue()) {
                    continue;
                }
                findChildByParentId(id);
            }
        }
        return childIds;
    }
}
