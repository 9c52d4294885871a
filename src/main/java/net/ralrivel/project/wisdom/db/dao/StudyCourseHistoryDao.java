/*
 * Stores and reads per-user course video watch history in the studyCourseHistory SQLite table,
 * opening the database through the dbHelper inherited from BaseDao. save writes a whole row with
 * replace, and update rewrites selected columns of the row keyed by video ID, resource ID, course
 * version ID and current user. The find, isExist and getLastHistoryPosition methods read rows back
 * into StudyCourseHistoryEntity, PlayHistoryEntity, StudyCourseAssessmentEntity, a boolean or an
 * int. Every method except save and findAllCourseHistory binds the current user's ID from
 * UserManager at call time, so results follow whoever is logged in. All public methods are
 * synchronized on the DAO instance, and when the database is not open they do nothing and return
 * null, an empty list, false or 0.
 */
package net.ralrivel.project.wisdom.db.dao;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import java.util.ArrayList;
import java.util.List;

import net.ralrivel.project.corelib.utils.StringUtil;
import net.ralrivel.project.wisdom.db.base.BaseDao;
import net.ralrivel.project.wisdom.entity.PlayHistoryEntity;
import net.ralrivel.project.wisdom.entity.StudyCourseAssessmentEntity;
import net.ralrivel.project.wisdom.entity.StudyCourseHistoryEntity;
import net.ralrivel.project.wisdom.global.UserManager;

/**
 * The column constants are public; update takes ContentValues built by the caller, whose keys must
 * be these column names to match the table.
 */
public class StudyCourseHistoryDao extends BaseDao {
    /**
     * 表名
     */
    public static final String TABLE_NAME = "studyCourseHistory";

    /**
     * Log tag; only getLastHistoryPosition writes to the log.
     */
    private static final String TAG = "StudyCourseHistoryDao";
    /**
     * 名称
     */
    public static final String COLUMN_NAME = "name";
    /**
     * 课程资源ID
     */
    public static final String COLUMN_RESOURCE_ID = "resource_id";
    /**
     * 视频链接
     */
    public static final String COLUMN_URL = "url";
    /**
     * 观看历史位置
     */
    public static final String COLUMN_HISTORY_TIME  = "history_position";
    /**
     * 视频时长
     */
    public static final String COLUMN_DURATION  = "duration";
    /**
     * 观看时长
     */
    public static final String COLUMN_WATCH_LENGTH  = "watch_length";
    /**
     * 观看状态
     */
    public static final String COLUMN_WATCHED = "watched";
    /**
     * 播放时间
     */
    public static final String COLUMN_WATCHED_DATE = "play_date";
    /**
     * 课程名称
     */
    public static final String COLUMN_COURSE_NAME = "course_name";
    /**
     * 用户ID
     */
    public static final String COLUMN_USER_ID = "user_id";
    /**
     * 同步状态
     */
    public static final String COLUMN_SYNC_STATE = "sync_state";
    /**
     * 视频ID
     */
    public static final String COLUMN_VIDEO_ID = "video_id";
    /**
     * 课程图片
     */
    public static final String COLUMN_IMG_URL = "img_url";
    /**
     * 课程版本ID
     */
    public static final String COLUMN_COURSE_VERSION_ID = "course_version_id";
    /**
     * 班级ID
     */
    public static final String COLUMN_TRAIN_ID = "train_id";

    public StudyCourseHistoryDao(Context context) {
        // Every method opens its database through dbHelper from BaseDao, which is set up by this
        // super call.
        super(context);
    }

    /**
     * 保存课程历史记录
     * @param entity 对象
     * @throws Exception 异常
     */
    public synchronized void save(StudyCourseHistoryEntity entity)throws Exception{

        // The writable database is fetched before the values are built, but the row is only
        // written if it is open.
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        // The row's user_id comes from the entity, not from UserManager, so save is the one method
        // that can write rows for a user other than the current one.
        ContentValues values = new ContentValues();
        values.put(COLUMN_NAME, entity.getName());
        values.put(COLUMN_RESOURCE_ID, entity.getResourceId());
        values.put(COLUMN_URL, entity.getVideoUrl());
        values.put(COLUMN_HISTORY_TIME, entity.getHistoryPosition());
        values.put(COLUMN_DURATION,entity.getDuration());
        values.put(COLUMN_WATCH_LENGTH,entity.getWatchLength());
        values.put(COLUMN_WATCHED,entity.getWatched());
        values.put(COLUMN_WATCHED_DATE,entity.getPlayDate());
        values.put(COLUMN_COURSE_NAME,entity.getCourseName());
        values.put(COLUMN_USER_ID,entity.getUserId());
        values.put(COLUMN_SYNC_STATE,entity.getSyncState());
        values.put(COLUMN_VIDEO_ID,entity.getVideoId());
        // img_url is put only when non-empty; a null or empty image URL leaves the column out of
        // the insert.
        if(StringUtil.isNotEmpty(entity.getImgUrl())){
            values.put(COLUMN_IMG_URL,entity.getImgUrl());
        }
        values.put(COLUMN_COURSE_VERSION_ID,entity.getCourseVersionId());
        values.put(COLUMN_TRAIN_ID,entity.getTrainId());

        // When the database is not open the method returns without writing and without an error,
        // so the caller cannot tell the save was skipped.
        if (db.isOpen()) {
            // replace is SQLite INSERT OR REPLACE: if the new row conflicts with an existing one
            // on a unique constraint, the old row is deleted and the new one inserted, so a column
            // left out (such as img_url when empty) takes its default rather than keeping the old
            // value.
            db.replace(TABLE_NAME, null, values);
        }
    }

    /**
     * 根据视频ID、资源ID和课程版本ID，获取当前用户的历史记录
     * @param videoId 视频ID
     * @param resourceId 资源ID
     * @param courseVersionId 课程版本ID
     * @return 历史记录对象
     * @throws Exception 异常
     */
    public synchronized StudyCourseHistoryEntity findCourseHistory(String videoId,String resourceId,String courseVersionId)throws Exception{
        SQLiteDatabase db = dbHelper.getReadableDatabase();
        StudyCourseHistoryEntity entity = null;
        if(db.isOpen()) {
            // The four placeholders are bound in order: video ID, resource ID, course version ID,
            // then the current user's ID.
            String sql = "select * from " + TABLE_NAME + " where " + COLUMN_VIDEO_ID + " = ? and " +
                    COLUMN_RESOURCE_ID + " = ? and " + COLUMN_COURSE_VERSION_ID +
                    " = ? and " + COLUMN_USER_ID + " = ? ";
            Cursor cursor = db.rawQuery(sql, new String[]{videoId,resourceId,courseVersionId, UserManager.getInstance().getCurrentUser().getUserId()});
            // Each row overwrites entity, so if several rows match the last one the cursor returns
            // wins; with no match the method returns null.
            while (cursor.moveToNext()) {
                entity = new StudyCourseHistoryEntity();
                // Only some columns are mapped: duration, watch_length, img_url and sync_state are
                // not copied into the entity.
                entity.setName(cursor.getString(cursor.getColumnIndex(COLUMN_NAME)));
                entity.setVideoUrl(cursor.getString(cursor.getColumnIndex(COLUMN_URL)));
                entity.setHistoryPosition(cursor.getInt(cursor.getColumnIndex(COLUMN_HISTORY_TIME)));
                entity.setWatched(cursor.getInt(cursor.getColumnIndex(COLUMN_WATCHED)));
                entity.setPlayDate(cursor.getString(cursor.getColumnIndex(COLUMN_WATCHED_DATE)));
                entity.setCourseName(cursor.getString(cursor.getColumnIndex(COLUMN_COURSE_NAME)));
                entity.setUserId(cursor.getString(cursor.getColumnIndex(COLUMN_USER_ID)));
                entity.setResourceId(cursor.getString(cursor.getColumnIndex(COLUMN_RESOURCE_ID)));
                entity.setVideoId(cursor.getString(cursor.getColumnIndex(COLUMN_VIDEO_ID)));
                entity.setCourseVersionId(cursor.getString(cursor.getColumnIndex(COLUMN_COURSE_VERSION_ID)));
                entity.setTrainId(cursor.getString(cursor.getColumnIndex(COLUMN_TRAIN_ID)));
            }
            cursor.close();
        }
        return entity;
    }

    /**
     * 查询所有的课程历史记录
     * @return 历史记录对象
     * @throws Exception 异常
     */
    public synchronized List<StudyCourseHistoryEntity> findAllCourseHistory()throws Exception{
        SQLiteDatabase db = dbHelper.getReadableDatabase();
        List<StudyCourseHistoryEntity> list = new ArrayList<>();
        if(db.isOpen()) {
            // No user filter: rows of every user are returned, oldest play_date first, since order
            // by defaults to ascending.
            String sql = "select * from " + TABLE_NAME + " order by " + COLUMN_WATCHED_DATE;
            Cursor cursor = db.rawQuery(sql, null);
            while (cursor.moveToNext()) {
                StudyCourseHistoryEntity entity = new StudyCourseHistoryEntity();
                // Neither user_id nor video_id nor course_version_id is copied, so entities from
                // different users or videos cannot be told apart by those fields.
                entity.setName(cursor.getString(cursor.getColumnIndex(COLUMN_NAME)));
                entity.setVideoUrl(cursor.getString(cursor.getColumnIndex(COLUMN_URL)));
                entity.setResourceId(cursor.getString(cursor.getColumnIndex(COLUMN_RESOURCE_ID)));
                entity.setHistoryPosition(cursor.getInt(cursor.getColumnIndex(COLUMN_HISTORY_TIME)));
                entity.setWatched(cursor.getInt(cursor.getColumnIndex(COLUMN_WATCHED)));
                entity.setPlayDate(cursor.getString(cursor.getColumnIndex(COLUMN_WATCHED_DATE)));
                entity.setCourseName(cursor.getString(cursor.getColumnIndex(COLUMN_COURSE_NAME)));
                entity.setTrainId(cursor.getString(cursor.getColumnIndex(COLUMN_TRAIN_ID)));
                list.add(entity);
            }
            cursor.close();
        }
        return list;
    }

    /**
     * 查询所有的课程观看历史
     * @return 历史记录对象
     * @throws Exception 异常
     */
    public synchronized List<PlayHistoryEntity> findAllWatchHistory()throws Exception{
        SQLiteDatabase db = dbHelper.getReadableDatabase();
        List<PlayHistoryEntity> list = new ArrayList<>();
        if(db.isOpen()) {
            // Only the current user's rows, newest play_date first, for display as watch history.
            String sql = "select * from " + TABLE_NAME + " where " + COLUMN_USER_ID + " = ? order by " + COLUMN_WATCHED_DATE+" desc";
            Cursor cursor = db.rawQuery(sql, new String[]{UserManager.getInstance().getCurrentUser().getUserId()});
            while (cursor.moveToNext()) {
                // Column names map to differently named PlayHistoryEntity fields: play_date to
                // modifyTime, course_name to courseVersionName, duration to videoLength and
                // video_id to courseActivityId.
                PlayHistoryEntity entity = new PlayHistoryEntity();
                entity.setName(cursor.getString(cursor.getColumnIndex(COLUMN_NAME)));
                entity.setCoverImage(cursor.getString(cursor.getColumnIndex(COLUMN_IMG_URL)));
                entity.setResourceId(cursor.getString(cursor.getColumnIndex(COLUMN_RESOURCE_ID)));
                entity.setCourseVersionId(cursor.getString(cursor.getColumnIndex(COLUMN_COURSE_VERSION_ID)));
                entity.setHistoryPosition(cursor.getInt(cursor.getColumnIndex(COLUMN_HISTORY_TIME)));
                entity.setWatchLength(cursor.getInt(cursor.getColumnIndex(COLUMN_WATCH_LENGTH)));
                entity.setModifyTime(cursor.getString(cursor.getColumnIndex(COLUMN_WATCHED_DATE)));
                entity.setCourseVersionName(cursor.getString(cursor.getColumnIndex(COLUMN_COURSE_NAME)));
                entity.setVideoLength(cursor.getInt(cursor.getColumnIndex(COLUMN_DURATION)));
                entity.setCourseActivityId(cursor.getString(cursor.getColumnIndex(COLUMN_VIDEO_ID)));
                entity.setTrainId(cursor.getString(cursor.getColumnIndex(COLUMN_TRAIN_ID)));
                list.add(entity);
            }
            cursor.close();
        }
        return list;
    }

    /**
     * 根据当前用户按播放时间查询第一个未同步的课程历史及作业ID
     *
     * @return 实体
     * @throws Exception 异常
     */
    public synchronized StudyCourseAssessmentEntity findLastUnSyncCourseHistory() throws Exception {
        SQLiteDatabase db = dbHelper.getReadableDatabase();
        StudyCourseAssessmentEntity entity = null;
        if (db.isOpen()) {
            // Each selected column is aliased back to its own name so getColumnIndex with the
            // class constants finds it after the join. The left join keeps history rows with no
            // matching study_course_assessment row for the same user and resource, only rows with
            // sync_state 2 for the current user qualify, and limit 1 after ascending play_date
            // picks the oldest one.
            String sql = "select sch."+COLUMN_RESOURCE_ID+" resource_id, sch."+ COLUMN_VIDEO_ID+" video_id,sch."+COLUMN_COURSE_VERSION_ID+" course_version_id, sch." +
                    COLUMN_HISTORY_TIME+" history_position,sch."+COLUMN_WATCH_LENGTH+" watch_length, sca.assessment_id assessment_id," +
                    "sch."+COLUMN_TRAIN_ID+" train_id " +
                    " from "+TABLE_NAME+" sch left join study_course_assessment sca " +
                    " on sch."+COLUMN_USER_ID+" = sca.user_id and sch."+COLUMN_RESOURCE_ID+" = sca.resource_id "+
                    " where sch."+COLUMN_SYNC_STATE+" = 2 and sch."+COLUMN_USER_ID+" = ? " +
                    " order by sch."+COLUMN_WATCHED_DATE+" limit 1 ";
            Cursor cursor = db.rawQuery(sql, new String[]{UserManager.getInstance().getCurrentUser().getUserId()});
            // The query returns at most one row, so the loop runs at most once; with no qualifying
            // row the method returns null.
            while (cursor.moveToNext()) {
                entity = new StudyCourseAssessmentEntity();
                entity.setResourceId(cursor.getString(cursor.getColumnIndex(COLUMN_RESOURCE_ID)));
                entity.setVideoId(cursor.getString(cursor.getColumnIndex(COLUMN_VIDEO_ID)));
                entity.setCourseVersionId(cursor.getString(cursor.getColumnIndex(COLUMN_COURSE_VERSION_ID)));
                entity.setHistoryPosition(cursor.getLong(cursor.getColumnIndex(COLUMN_HISTORY_TIME)));
                entity.setWatchLength(cursor.getInt(cursor.getColumnIndex(COLUMN_WATCH_LENGTH)));
                // assessment_id is read by literal name because it belongs to the joined table; it
                // is null when the left join found no assessment row.
                entity.setAssessmentId(cursor.getString(cursor.getColumnIndex("assessment_id")));
                entity.setTrainId(cursor.getString(cursor.getColumnIndex(COLUMN_TRAIN_ID)));
            }
            cursor.close();
        }
        return entity;
    }

    /**
     * 根据当前用户按播放时间查询前20个未同步的课程历史及作业ID
     *
     * @return 实体
     * @throws Exception 异常
     */
    public synchronized List<StudyCourseAssessmentEntity> findUnSyncCourseHistory()throws Exception{
        SQLiteDatabase db = dbHelper.getReadableDatabase();
        List<StudyCourseAssessmentEntity> list = new ArrayList<>();
        if(db.isOpen()) {
            // Same query as findLastUnSyncCourseHistory but limited to 20 rows. A history row that
            // matches several assessment rows for the same user and resource yields one result row
            // per match, and each of those counts toward the 20.
            String sql = "select sch."+COLUMN_RESOURCE_ID+" resource_id, sch."+ COLUMN_VIDEO_ID+" video_id,sch."+COLUMN_COURSE_VERSION_ID+" course_version_id, sch." +
                    COLUMN_HISTORY_TIME+" history_position,sch."+COLUMN_WATCH_LENGTH+" watch_length, sca.assessment_id assessment_id," +
                    "sch."+COLUMN_TRAIN_ID+" train_id " +
                    " from "+TABLE_NAME+" sch left join study_course_assessment sca " +
                    " on sch."+COLUMN_USER_ID+" = sca.user_id and sch."+COLUMN_RESOURCE_ID+" = sca.resource_id "+
                    " where sch."+COLUMN_SYNC_STATE+" = 2 and sch."+COLUMN_USER_ID+" = ? " +
                    " order by sch."+COLUMN_WATCHED_DATE+" limit 20 ";
            Cursor cursor = db.rawQuery(sql, new String[]{UserManager.getInstance().getCurrentUser().getUserId()});
            while (cursor.moveToNext()) {
                // A new entity is created per row so each list element is separate, unlike the
                // single-result finders that reuse one variable.
                StudyCourseAssessmentEntity entity = new StudyCourseAssessmentEntity();
                entity.setResourceId(cursor.getString(cursor.getColumnIndex(COLUMN_RESOURCE_ID)));
                entity.setVideoId(cursor.getString(cursor.getColumnIndex(COLUMN_VIDEO_ID)));
                entity.setCourseVersionId(cursor.getString(cursor.getColumnIndex(COLUMN_COURSE_VERSION_ID)));
                entity.setHistoryPosition(cursor.getLong(cursor.getColumnIndex(COLUMN_HISTORY_TIME)));
                entity.setWatchLength(cursor.getInt(cursor.getColumnIndex(COLUMN_WATCH_LENGTH)));
                entity.setAssessmentId(cursor.getString(cursor.getColumnIndex("assessment_id")));
                entity.setTrainId(cursor.getString(cursor.getColumnIndex(COLUMN_TRAIN_ID)));
                list.add(entity);
            }
            cursor.close();
        }
        return list;
    }

    /**
     * 根据资源ID来查询当前用户的课程历史
     * @param resourceId 资源ID
     * @return 实体
     * @throws Exception 异常
     */
    public synchronized StudyCourseHistoryEntity findLastHistory(String resourceId)throws Exception{
        SQLiteDatabase db = dbHelper.getReadableDatabase();
        StudyCourseHistoryEntity entity = null;
        if(db.isOpen()) {
            // Only resource ID and user are matched, so several rows for different videos or
            // course versions of one resource can match; the entity is built from the last row the
            // cursor returns, and with no ORDER BY SQL does not define which row that is.
            String sql = "select * from " + TABLE_NAME + " where " +
                    COLUMN_RESOURCE_ID + " = ? and " +
                    COLUMN_USER_ID + " = ? ";
            Cursor cursor = db.rawQuery(sql, new String[]{resourceId, UserManager.getInstance().getCurrentUser().getUserId()});
            while (cursor.moveToNext()) {
                entity = new StudyCourseHistoryEntity();

                // Only name, URL, position, watched flag, play date, course name and user ID are
                // copied; resource, video, version and train IDs stay unset.
                entity.setName(cursor.getString(cursor.getColumnIndex(COLUMN_NAME)));
                entity.setVideoUrl(cursor.getString(cursor.getColumnIndex(COLUMN_URL)));
                entity.setHistoryPosition(cursor.getInt(cursor.getColumnIndex(COLUMN_HISTORY_TIME)));
                entity.setWatched(cursor.getInt(cursor.getColumnIndex(COLUMN_WATCHED)));
                entity.setPlayDate(cursor.getString(cursor.getColumnIndex(COLUMN_WATCHED_DATE)));
                entity.setCourseName(cursor.getString(cursor.getColumnIndex(COLUMN_COURSE_NAME)));
                entity.setUserId(cursor.getString(cursor.getColumnIndex(COLUMN_USER_ID)));
            }
            cursor.close();
        }
        return entity;
    }

    /**
     * 保存当前的播放进度及时长
     * @param videoId 视频资源ID
     * @param resourceId 资源ID
     * @param courseVersionId 课程版本ID
     * @param values 更新内容
     * @throws Exception 异常
     */
    public synchronized void update(String videoId,String resourceId,String courseVersionId,ContentValues values)throws Exception{
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        if (db.isOpen()) {
            // Changes only the columns present in values, on the row matching the four keys for
            // the current user; if no row matches, nothing changes and no error is raised, and the
            // updated row count is discarded.
            db.update(TABLE_NAME,values,COLUMN_VIDEO_ID+" = ? and "+COLUMN_RESOURCE_ID+" = ? and "
                    +COLUMN_COURSE_VERSION_ID+" = ? and "+COLUMN_USER_ID+" = ? ",new String[]{videoId,resourceId,
                    courseVersionId, UserManager.getInstance().getCurrentUser().getUserId()});
        }
    }

    /**
     * 删除单个历史记录
     * @param videoId
     * @param resourceId
     * @param courseVersionId
     * @throws Exception
     */
    public synchronized void delete(String videoId,String resourceId,String courseVersionId)throws Exception{
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        if(db.isOpen()){
            // Removes the one row keyed by video, resource, course version and current user; a
            // missing row is not an error.
            db.delete(TABLE_NAME,COLUMN_VIDEO_ID+" = ? and "+COLUMN_RESOURCE_ID+" = ? and "
                    +COLUMN_COURSE_VERSION_ID+" = ? and "+COLUMN_USER_ID+" = ? ",new String[]{videoId,resourceId,
                    courseVersionId, UserManager.getInstance().getCurrentUser().getUserId()});
        }
    }

    /**
     * 清空当前用户的历史记录
     * @throws Exception
     */
    public synchronized void deleteByCurrentUserId()throws Exception{
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        if(db.isOpen()){
            // Removes every history row of the current user, across all courses and videos.
            db.delete(TABLE_NAME, COLUMN_USER_ID+" = ? ", new String[]{UserManager.getInstance().getCurrentUser().getUserId()});
        }
    }

    /**
     * 根据当前用户的ID检测用户是否存在浏览历史记录
     * @return 是否存在
     * @throws Exception
     */
    public synchronized boolean isExistByUserId()throws Exception{
        SQLiteDatabase db = dbHelper.getReadableDatabase();
        int count = 0;
        if(db.isOpen()){
            // select 1 is enough because only the presence of a row matters, not its columns.
            String sql = "select 1 from "+TABLE_NAME+" where "+COLUMN_USER_ID+" = ? ";
            Cursor cursor = db.rawQuery(sql, new String[]{UserManager.getInstance().getCurrentUser().getUserId()});
            // getCount is the number of matching rows, so count > 0 exactly when the current user
            // has at least one row; an empty cursor leaves count at 0 and the method returns
            // false.
            if(cursor.moveToNext()){
                count = cursor.getCount();
            }
            cursor.close();
        }
        return count > 0;
    }

    /**
     * 根据视频ID、资源ID和课程版本ID判断当前用户是否存在该历史记录
     * @param videoId 视频ID
     * @param resourceId 资源ID
     * @param courseVersionId 课程版本ID
     * @return 是否存在
     * @throws Exception 异常
     */
    public synchronized boolean isExist(String videoId,String resourceId,String courseVersionId)throws Exception{
        SQLiteDatabase db = dbHelper.getReadableDatabase();
        int count = 0;
        if(db.isOpen()){
            // Same four-key match as update and delete, so this tells whether update would find a
            // row or save is needed first.
            String sql = "select 1 from "+TABLE_NAME+" where "+COLUMN_VIDEO_ID+" = ? and "+COLUMN_RESOURCE_ID+" = ? and "
                    +COLUMN_COURSE_VERSION_ID+" = ? and "+COLUMN_USER_ID+" = ? ";
            Cursor cursor = db.rawQuery(sql, new String[]{videoId,resourceId,
                    courseVersionId, UserManager.getInstance().getCurrentUser().getUserId()});
            if(cursor.moveToNext()){
                count = cursor.getCount();
            }
            cursor.close();
        }
        return count > 0;
    }

    /**
     * 根据视频ID、资源ID和课程版本ID获取最后一次的播放位置
     * @param videoId 视频ID
     * @param resourceId 资源ID
     * @param courseVersionId 课程版本ID
     * @return 播放位置，参数为空或无记录时为0
     * @throws Exception 异常
     */
    public synchronized int getLastHistoryPosition(String videoId,String resourceId,String courseVersionId)throws Exception{
        // The three IDs are logged before validation, so calls that return early still appear in
        // the log.
        Log.i(TAG, "getLastHistoryPosition:videoId="+videoId+",resourceId="+resourceId+",courseVersionId="+courseVersionId);
        // If any ID is null or empty the method returns 0 without opening the database; for
        // example videoId "" with valid other IDs gives 0.
        if (StringUtil.isEmpty(videoId)||StringUtil.isEmpty(resourceId)||StringUtil.isEmpty(courseVersionId)) {
            return 0;
        }
        SQLiteDatabase db = dbHelper.getReadableDatabase();
        int historyPosition = 0;
        if(db.isOpen()){
            String sql = "select "+COLUMN_HISTORY_TIME+" from "
                    +TABLE_NAME+" where "+COLUMN_VIDEO_ID+" = ? and "+COLUMN_RESOURCE_ID+" = ? and "
                    +COLUMN_COURSE_VERSION_ID+" = ? and "+COLUMN_USER_ID+" = ? ";
            Cursor cursor = db.rawQuery(sql, new String[]{videoId,resourceId,
                    courseVersionId, UserManager.getInstance().getCurrentUser().getUserId()});
            // Only the first matching row is read; with no row the position stays 0, the same
            // value returned for empty IDs.
            if(cursor.moveToNext()){
                historyPosition = cursor.getInt(cursor.getColumnIndex(COLUMN_HISTORY_TIME));
            }
            cursor.close();
        }
        return historyPosition;
    }
}
