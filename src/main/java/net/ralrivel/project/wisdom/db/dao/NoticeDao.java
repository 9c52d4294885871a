/*
 * Stores notices in the local SQLite table notice and reads them back, mostly notices of the
 * UnReleased type that the current user created and that have not reached the ReleasedSuccess
 * state. Each public method gets its database from the inherited dbHelper, does nothing when that
 * database is not open, and is synchronized, so calls on one instance run one at a time. save
 * writes a whole row with replace. The list queries turn rows into NoticeEntity objects holding
 * only id, resId, title, sequence, createTime and releaseState, ordered by sequence from highest
 * to lowest; overloads add a keyword filter, a sequence bound, or both. update,
 * updateReleaseState, delete and isExist act on rows matched by id or by release state.
 */
package net.ralrivel.project.wisdom.db.dao;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.util.ArrayList;
import java.util.List;

import net.ralrivel.project.corelib.utils.DateUtils;
import net.ralrivel.project.corelib.utils.StringUtil;
import net.ralrivel.project.wisdom.db.base.BaseDao;
import net.ralrivel.project.wisdom.dictionary.NoticeTypeEnum;
import net.ralrivel.project.wisdom.dictionary.ReleaseStateEnum;
import net.ralrivel.project.wisdom.entity.NoticeEntity;
import net.ralrivel.project.wisdom.global.UserManager;

/**
 * 通知的Dao
 */
public class NoticeDao extends BaseDao {
    /**
     * Passes the context to BaseDao, which supplies the dbHelper field that every method below
     * uses to open the database.
     */
    public NoticeDao(Context context) {
        super(context);
    }

    /**
     * Table name shared by every statement in this class; the column constants below serve both as
     * SQL identifiers and as ContentValues keys, so renaming one changes the query text and the
     * stored key together.
     */
    public static final String TABLE_NAME = "notice";

    public static final String COLUMN_NAME_ID = "id";
    public static final String COLUMN_NAME_RES_ID = "res_id";
    public static final String COLUMN_NAME_TYPE = "type";
    public static final String COLUMN_NAME_AVT = "avt";
    public static final String COLUMN_NAME_TITLE = "title";
    public static final String COLUMN_NAME_ATTACH_COUNT = "attach_count";/* 附件数量 */
    public static final String COLUMN_NAME_ATTACH_SIZE = "attach_size";/* 附件大小 */
    public static final String COLUMN_NAME_RELEASE_STATE = "release_state";
    public static final String COLUMN_NAME_IS_LOCAL = "is_local";
    public static final String COLUMN_NAME_CONTENT_TYPE = "content_type";
    public static final String COLUMN_NAME_CONTENT = "content";
    public static final String COLUMN_NAME_VOICE_LENGTH = "voice_length";
    public static final String COLUMN_NAME_VOICE_URL = "voice_url";
    public static final String COLUMN_NAME_READ_FLAG = "read_flag";
    public static final String COLUMN_NAME_NEED_SIGN = "need_sign";
    public static final String COLUMN_NAME_SIGN_FLAG = "sign_flag";
    public static final String COLUMN_NAME_LOCATION = "location";
    public static final String COLUMN_NAME_CREATE_USER = "create_user";
    public static final String COLUMN_NAME_REAL_NAME = "real_name";
    public static final String COLUMN_NAME_CREATE_TIME = "create_time";
    public static final String COLUMN_NAME_SEQUENCE = "sequence";

    /**
     * 保存
     * 
     * @Title: save
     * @param @param notice
     * @return void
     * @throws
     */
    public synchronized void save(NoticeEntity notice) throws Exception {
        // The database is fetched before the values are built; when it is not open the method
        // returns without writing and without raising an error.
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        ContentValues values = new ContentValues();
        // Only the columns put below are written; sequence, avt, attach_count, attach_size,
        // read_flag, sign_flag, location and real_name are not set by this method.
        values.put(COLUMN_NAME_ID, notice.getId());
        values.put(COLUMN_NAME_RES_ID, notice.getResId());
        values.put(COLUMN_NAME_TYPE, notice.getType());
        values.put(COLUMN_NAME_TITLE, notice.getTitle());
        values.put(COLUMN_NAME_NEED_SIGN, notice.getNeedSign());
        values.put(COLUMN_NAME_CONTENT_TYPE, notice.getContentType());
        values.put(COLUMN_NAME_CONTENT, notice.getContent());
        values.put(COLUMN_NAME_IS_LOCAL, notice.getIsLocalVoice());
        values.put(COLUMN_NAME_VOICE_LENGTH, notice.getVoiceLength());
        values.put(COLUMN_NAME_VOICE_URL, notice.getUrl());
        values.put(COLUMN_NAME_RELEASE_STATE, notice.getReleaseState());
        values.put(COLUMN_NAME_CREATE_USER, notice.getCreateUser());
        // createTime is stored as text in YMDHMS_24HOUR_DATE_FORMAT, and every reader parses it
        // back with String2Date and the same format constant, so writer and readers must keep
        // using one format.
        values.put(COLUMN_NAME_CREATE_TIME, DateUtils.date2String(DateUtils.YMDHMS_24HOUR_DATE_FORMAT,
                notice.getCreateTime()));
        if (db.isOpen()) {
            // replace is SQLite's INSERT OR REPLACE: when a row conflicts on a unique key it is
            // deleted and this row inserted, so columns not put above take the table's defaults
            // instead of keeping their earlier values.
            db.replace(TABLE_NAME, null, values);
        }
    }

    /**
     * 根据ID查找
     * 
     * @Title: findUnReleasedNotice
     * @param @param noticeId
     * @param @return
     * @param @throws Exception
     * @return NoticeEntity
     * @throws
     */
    public synchronized NoticeEntity findUnReleasedNotice(String noticeId) throws Exception {
        // Matches on id alone, with no filter on type, release state or creator.
        SQLiteDatabase db = dbHelper.getReadableDatabase();
        // Stays null when no row matches or the database is not open, so callers get null rather
        // than an empty entity.
        NoticeEntity entity = null;
        if (db.isOpen()) {
            String sql = "select * from " + TABLE_NAME + " where " + COLUMN_NAME_ID + " = ? ";
            Cursor cursor = db.rawQuery(sql, new String[] { noticeId });
            // If several rows share the id, each one overwrites entity and the last row read is
            // the one returned.
            while (cursor.moveToNext()) {
                entity = new NoticeEntity();
                // This mapping is fuller than the list queries: it also fills type, needSign,
                // content type and content, the local-voice flag, voice length and URL.
                entity.setId(cursor.getString(cursor.getColumnIndex(COLUMN_NAME_ID)));
                entity.setResId(cursor.getString(cursor.getColumnIndex(COLUMN_NAME_RES_ID)));
                entity.setType(cursor.getInt(cursor.getColumnIndex(COLUMN_NAME_TYPE)));
                entity.setTitle(cursor.getString(cursor.getColumnIndex(COLUMN_NAME_TITLE)));
                entity.setNeedSign(cursor.getInt(cursor.getColumnIndex(COLUMN_NAME_NEED_SIGN)));
                entity.setContentType(cursor.getInt(cursor.getColumnIndex(COLUMN_NAME_CONTENT_TYPE)));
                entity.setContent(cursor.getString(cursor.getColumnIndex(COLUMN_NAME_CONTENT)));
                entity.setIsLocalVoice(cursor.getInt(cursor.getColumnIndex(COLUMN_NAME_IS_LOCAL)));
                entity.setVoiceLength(cursor.getInt(cursor.getColumnIndex(COLUMN_NAME_VOICE_LENGTH)));
                entity.setUrl(cursor.getString(cursor.getColumnIndex(COLUMN_NAME_VOICE_URL)));
                // sequence is read here although save never writes it, so the value is whatever
                // the table holds for that row.
                entity.setSequence(cursor.getInt(cursor.getColumnIndex(COLUMN_NAME_SEQUENCE)));
                entity.setCreateTime(DateUtils.String2Date(cursor.getString(cursor.getColumnIndex(COLUMN_NAME_CREATE_TIME)),
                        DateUtils.YMDHMS_24HOUR_DATE_FORMAT));
                entity.setReleaseState(cursor.getInt(cursor.getColumnIndex(COLUMN_NAME_RELEASE_STATE)));
            }
            cursor.close();
        }
        return entity;
    }

    /**
     * 查询未发布的列表
     * 
     * @Title: findUnReleasedNoticeList
     * @param @return
     * @param @throws Exception
     * @return List<NoticeEntity>
     * @throws
     */
    public synchronized List<NoticeEntity> findUnReleasedNoticeList() throws Exception {
        SQLiteDatabase db = dbHelper.getReadableDatabase();
        List<NoticeEntity> list = new ArrayList<NoticeEntity>();
        if (db.isOpen()) {
            // Three filters apply: type equals UnReleased, release state is anything except
            // ReleasedSuccess, and the creator is the current user; rows come back highest
            // sequence first.
            String sql = "select * from " + TABLE_NAME + " where " + COLUMN_NAME_TYPE + " = ? and " + COLUMN_NAME_RELEASE_STATE
                    + " != ? and " + COLUMN_NAME_CREATE_USER + " = ? order by " + COLUMN_NAME_SEQUENCE + " desc ";
            // Enum values become strings by appending "" because rawQuery takes only String
            // arguments; getCurrentUser() is dereferenced directly, so a current user must be set
            // before this is called.
            Cursor cursor = db.rawQuery(sql, new String[] { NoticeTypeEnum.UnReleased.getValue() + "",
                    ReleaseStateEnum.ReleasedSuccess.getValue() + "", UserManager.getInstance().getCurrentUser().getUserId() });
            while (cursor.moveToNext()) {
                // Only six fields are mapped; type, content, voice and sign fields keep
                // NoticeEntity's defaults, so a caller needing them must load the notice by id
                // with findUnReleasedNotice.
                NoticeEntity noticeEntity = new NoticeEntity();
                noticeEntity.setId(cursor.getString(cursor.getColumnIndex(COLUMN_NAME_ID)));
                noticeEntity.setResId(cursor.getString(cursor.getColumnIndex(COLUMN_NAME_RES_ID)));
                noticeEntity.setTitle(cursor.getString(cursor.getColumnIndex(COLUMN_NAME_TITLE)));
                noticeEntity.setSequence(cursor.getInt(cursor.getColumnIndex(COLUMN_NAME_SEQUENCE)));
                noticeEntity.setCreateTime(DateUtils.String2Date(cursor.getString(cursor.getColumnIndex(COLUMN_NAME_CREATE_TIME)),
                        DateUtils.YMDHMS_24HOUR_DATE_FORMAT));
                noticeEntity.setReleaseState(cursor.getInt(cursor.getColumnIndex(COLUMN_NAME_RELEASE_STATE)));
                list.add(noticeEntity);
            }
            cursor.close();
        }
        return list;
    }

    /**
     * 查询未发布的列表
     * 
     * @Title: findUnReleasedNoticeListBySequence
     * @param @param keyword
     * @param @return
     * @param @throws Exception
     * @return List<NoticeEntity>
     * @throws
     */
    public synchronized List<NoticeEntity> findUnReleasedNoticeListBySequence(String keyword) throws Exception {
        SQLiteDatabase db = dbHelper.getReadableDatabase();
        List<NoticeEntity> list = new ArrayList<NoticeEntity>();
        if (db.isOpen()) {
            StringBuilder sql = new StringBuilder();
            // The keyword clause is added only when StringUtil.isNotEmpty(keyword) holds and
            // matches the text anywhere in title or content: keyword "exam" binds "%exam%" to both
            // placeholders.
            String condition = StringUtil.isNotEmpty(keyword) ? " and ( " + COLUMN_NAME_TITLE + " like ? or " + COLUMN_NAME_CONTENT
                    + " like ? ) " : "";
            sql.append("select * from ").append(TABLE_NAME).append(" where ").append(COLUMN_NAME_TYPE).append(" = ? and ")
                    .append(COLUMN_NAME_RELEASE_STATE).append(" != ? and ").append(COLUMN_NAME_CREATE_USER).append(" = ? ")
                    .append(condition).append(" order by ").append(COLUMN_NAME_SEQUENCE).append(" desc ");
            Cursor cursor;
            // The argument array must match the placeholders in order, three for the base filter
            // plus the two LIKE patterns when the clause exists; the same isNotEmpty test decides
            // both the SQL and the arguments, so they stay in step.
            if (StringUtil.isNotEmpty(keyword)) {
                cursor = db.rawQuery(
                        sql.toString(),
                        new String[] { NoticeTypeEnum.UnReleased.getValue() + "", ReleaseStateEnum.ReleasedSuccess.getValue() + "",
                                UserManager.getInstance().getCurrentUser().getUserId(), "%" + keyword + "%", "%" + keyword + "%" });
            } else {
                cursor = db.rawQuery(
                        sql.toString(),
                        new String[] { NoticeTypeEnum.UnReleased.getValue() + "", ReleaseStateEnum.ReleasedSuccess.getValue() + "",
                                UserManager.getInstance().getCurrentUser().getUserId() });
            }
            while (cursor.moveToNext()) {
                NoticeEntity noticeEntity = new NoticeEntity();
                noticeEntity.setId(cursor.getString(cursor.getColumnIndex(COLUMN_NAME_ID)));
                noticeEntity.setResId(cursor.getString(cursor.getColumnIndex(COLUMN_NAME_RES_ID)));
                noticeEntity.setTitle(cursor.getString(cursor.getColumnIndex(COLUMN_NAME_TITLE)));
                noticeEntity.setSequence(cursor.getInt(cursor.getColumnIndex(COLUMN_NAME_SEQUENCE)));
                noticeEntity.setCreateTime(DateUtils.String2Date(cursor.getString(cursor.getColumnIndex(COLUMN_NAME_CREATE_TIME)),
                        DateUtils.YMDHMS_24HOUR_DATE_FORMAT));
                noticeEntity.setReleaseState(cursor.getInt(cursor.getColumnIndex(COLUMN_NAME_RELEASE_STATE)));
                list.add(noticeEntity);
            }
            cursor.close();
        }
        return list;
    }

    /**
     * 根据sequence来查询未发布的列表
     * 
     * @Title: findUnReleasedNoticeListBySequence
     * @param @param sequence
     * @param @param direction
     * @param @param keyword
     * @param @return
     * @param @throws Exception
     * @return List<NoticeEntity>
     * @throws
     */
    public synchronized List<NoticeEntity> findUnReleasedNoticeListBySequence(int sequence, int direction, String keyword)
            throws Exception {
        SQLiteDatabase db = dbHelper.getReadableDatabase();
        List<NoticeEntity> list = new ArrayList<NoticeEntity>();
        if (db.isOpen()) {
            String condition = "";
            // direction 1 selects rows whose sequence is above the given value and any other
            // direction selects rows below it: with sequence 20, direction 1 returns 21 and up,
            // direction 0 returns 19 and down, and the row holding 20 itself is never included.
            condition = direction == 1 ? " > ? " : " < ? ";
            StringBuilder sql = new StringBuilder();
            // The keyword clause follows the sequence comparison, so the bound is the fourth
            // placeholder and the two LIKE patterns the fifth and sixth.
            condition += StringUtil.isNotEmpty(keyword) ? " and ( " + COLUMN_NAME_TITLE + " like ? or " + COLUMN_NAME_CONTENT
                    + " like ? ) " : "";
            // The operator from condition is appended right after the sequence column, giving for
            // example "sequence > ? and ( title like ? or content like ? )"; ordering is
            // descending for both directions, and no row limit is applied.
            sql.append("select * from ").append(TABLE_NAME).append(" where ").append(COLUMN_NAME_TYPE).append(" = ? and ")
                    .append(COLUMN_NAME_RELEASE_STATE).append(" != ? and ").append(COLUMN_NAME_CREATE_USER).append(" = ? and ")
                    .append(COLUMN_NAME_SEQUENCE).append(condition).append(" order by ").append(COLUMN_NAME_SEQUENCE)
                    .append(" desc ");
            Cursor cursor;
            if (StringUtil.isNotEmpty(keyword)) {
                // Arguments follow placeholder order: type, release state, user id, sequence as
                // decimal text, then the two patterns.
                cursor = db.rawQuery(sql.toString(),
                        new String[] { NoticeTypeEnum.UnReleased.getValue() + "", ReleaseStateEnum.ReleasedSuccess.getValue() + "",
                                UserManager.getInstance().getCurrentUser().getUserId(), sequence + "", "%" + keyword + "%",
                                "%" + keyword + "%" });
            } else {
                cursor = db.rawQuery(sql.toString(),
                        new String[] { NoticeTypeEnum.UnReleased.getValue() + "", ReleaseStateEnum.ReleasedSuccess.getValue() + "",
                                UserManager.getInstance().getCurrentUser().getUserId(), sequence + "" });
            }
            while (cursor.moveToNext()) {
                NoticeEntity noticeEntity = new NoticeEntity();
                noticeEntity.setId(cursor.getString(cursor.getColumnIndex(COLUMN_NAME_ID)));
                noticeEntity.setResId(cursor.getString(cursor.getColumnIndex(COLUMN_NAME_RES_ID)));
                noticeEntity.setTitle(cursor.getString(cursor.getColumnIndex(COLUMN_NAME_TITLE)));
                noticeEntity.setSequence(cursor.getInt(cursor.getColumnIndex(COLUMN_NAME_SEQUENCE)));
                noticeEntity.setCreateTime(DateUtils.String2Date(cursor.getString(cursor.getColumnIndex(COLUMN_NAME_CREATE_TIME)),
                        DateUtils.YMDHMS_24HOUR_DATE_FORMAT));
                noticeEntity.setReleaseState(cursor.getInt(cursor.getColumnIndex(COLUMN_NAME_RELEASE_STATE)));
                list.add(noticeEntity);
            }
            cursor.close();
        }
        return list;
    }

    /**
     * 根据sequence来查询未发布的列表
     * 
     * @Title: findUnReleasedNoticeListBySequence
     * @param @param sequence
     * @param @param direction
     * @param @return
     * @param @throws Exception
     * @return List<NoticeEntity>
     * @throws
     */
    public synchronized List<NoticeEntity> findUnReleasedNoticeListBySequence(int sequence, int direction) throws Exception {
        SQLiteDatabase db = dbHelper.getReadableDatabase();
        List<NoticeEntity> list = new ArrayList<NoticeEntity>();
        if (db.isOpen()) {
            String condition = "";
            // Same bound rule as the keyword overload: 1 means sequence greater than the argument,
            // anything else means less than, and every matching row is returned with no limit.
            condition = direction == 1 ? " > ? " : " < ? ";
            StringBuilder sql = new StringBuilder();
            sql.append("select * from ").append(TABLE_NAME).append(" where ").append(COLUMN_NAME_TYPE).append(" = ? and ")
                    .append(COLUMN_NAME_RELEASE_STATE).append(" != ? and ").append(COLUMN_NAME_CREATE_USER).append(" = ? and ")
                    .append(COLUMN_NAME_SEQUENCE).append(condition).append(" order by ").append(COLUMN_NAME_SEQUENCE)
                    .append(" desc ");
            // Four arguments for four placeholders, with sequence passed as its decimal text.
            Cursor cursor = db.rawQuery(
                    sql.toString(),
                    new String[] { NoticeTypeEnum.UnReleased.getValue() + "", ReleaseStateEnum.ReleasedSuccess.getValue() + "",
                            UserManager.getInstance().getCurrentUser().getUserId(), sequence + "" });
            while (cursor.moveToNext()) {
                NoticeEntity noticeEntity = new NoticeEntity();
                noticeEntity.setId(cursor.getString(cursor.getColumnIndex(COLUMN_NAME_ID)));
                noticeEntity.setResId(cursor.getString(cursor.getColumnIndex(COLUMN_NAME_RES_ID)));
                noticeEntity.setTitle(cursor.getString(cursor.getColumnIndex(COLUMN_NAME_TITLE)));
                noticeEntity.setSequence(cursor.getInt(cursor.getColumnIndex(COLUMN_NAME_SEQUENCE)));
                noticeEntity.setCreateTime(DateUtils.String2Date(cursor.getString(cursor.getColumnIndex(COLUMN_NAME_CREATE_TIME)),
                        DateUtils.YMDHMS_24HOUR_DATE_FORMAT));
                noticeEntity.setReleaseState(cursor.getInt(cursor.getColumnIndex(COLUMN_NAME_RELEASE_STATE)));
                list.add(noticeEntity);
            }
            cursor.close();
        }
        return list;
    }

    /**
     * 更新
     * 
     * @Title: update
     * @param @param noticeId
     * @param @param value
     * @param @throws Exception
     * @return void
     * @throws
     */
    public synchronized void update(String noticeId, ContentValues value) throws Exception {
        // Applies whatever columns the caller placed in value to the rows with this id, whatever
        // their type or creator; the count of updated rows is discarded.
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        if (db.isOpen()) {
            String whereClause = COLUMN_NAME_ID + " = ? ";
            db.update(TABLE_NAME, value, whereClause, new String[] { noticeId });
        }
    }

    /**
     * 根据发布状态来更新
     * 
     * @Title: updateReleaseState
     * @param @param oldReleaseState
     * @param @param value
     * @param @throws Exception
     * @return void
     * @throws
     */
    public synchronized void updateReleaseState(int oldReleaseState, ContentValues value) throws Exception {
        // Changes every row whose release state equals oldReleaseState, across all notices and all
        // creators, in a single statement.
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        if (db.isOpen()) {
            String whereClause = COLUMN_NAME_RELEASE_STATE + " = ? ";
            db.update(TABLE_NAME, value, whereClause, new String[] { oldReleaseState + "" });
        }
    }

    /**
     * 根据ID删除
     * 
     * @Title: delete
     * @param @param noticeId
     * @param @throws Exception
     * @return void
     * @throws
     */
    public synchronized void delete(String noticeId) throws Exception {
        // Removes the rows with this id; when none match, or the database is not open, nothing
        // happens and no error is raised.
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        if (db.isOpen()) {
            String whereClause = COLUMN_NAME_ID + " = ? ";
            db.delete(TABLE_NAME, whereClause, new String[] { noticeId });
        }
    }

    /**
     * 判断是否存在
     * 
     * @Title: isExist
     * @param @param noticeId
     * @param @return
     * @return boolean
     * @throws
     */
    public synchronized boolean isExist(String noticeId) throws Exception {
        SQLiteDatabase db = dbHelper.getReadableDatabase();
        int count = 0;
        if (db.isOpen()) {
            // Selects the constant 1 rather than real columns because only the number of matching
            // rows is used.
            String sql = "select 1 from " + TABLE_NAME + " where " + COLUMN_NAME_ID + " = ? ";
            Cursor cursor = db.rawQuery(sql, new String[] { noticeId });
            count = cursor.getCount();
            cursor.close();
        }
        // Returns false both when no row matches and when the database is not open.
        return count > 0;
    }
}
