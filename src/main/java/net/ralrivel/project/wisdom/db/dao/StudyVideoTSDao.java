/*
 * Tracks the TS segment files of downloaded course videos in the study_video_ts table, one row per
 * segment keyed by video ID, resource ID, course version ID and TS name, with its size, local path
 * and download state. save writes a whole row with replace, and update, delete, isExist and
 * getTsDownloadState address a single segment by those four keys, without filtering on user_id.
 * deleteVideo removes all segments of one video, and the two bulk methods move in-progress states
 * to DownloadStateEnum.Failed. All public methods are synchronized on the DAO instance and skip
 * their work when the database is not open.
 */
package net.ralrivel.project.wisdom.db.dao;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.easemob.chatuidemo.domain.User;

import net.ralrivel.project.wisdom.db.base.BaseDao;
import net.ralrivel.project.wisdom.dictionary.DownloadStateEnum;
import net.ralrivel.project.wisdom.entity.StudyVideoTSEntity;
import net.ralrivel.project.wisdom.global.UserManager;

public class StudyVideoTSDao extends BaseDao {
    /**
     * 表名
     */
    public static final String TABLE_NAME = "study_video_ts";
    /**
     * 用户ID
     */
    public static final String COLUMN_USER_ID = "user_id";
    /**
     * 课程资源ID
     */
    public static final String COLUMN_RESOURCE_ID = "resource_id";
    /**
     * 课程版本ID
     */
    public static final String COLUMN_COURSE_VERSION_ID = "course_version_id";

    /**
     * 视频ID
     */
    public static final String COLUMN_VIDEO_ID = "video_id";
    /**
     * TS名称
     */
    public static final String COLUMN_TS_NAME = "ts_name";
    /**
     * TS文件大小
     */
    public static final String COLUMN_TS_SIZE = "ts_size";
    /**
     * TS文件本地存储完整路径
     */
    public static final String COLUMN_TS_LOCAL_FULL_PATH = "ts_local_full_path";
    /**
     * 下载状态，取值见DownloadStateEnum
     */
    public static final String COLUMN_DOWNLOAD_STATE = "download_state";


    public StudyVideoTSDao(Context context) {
        super(context);
    }

    /**
     * 保存视频TS记录
     * @param entity 对象
     * @throws Exception 异常
     */
    public synchronized void save(StudyVideoTSEntity entity)throws Exception{
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        ContentValues values = new ContentValues();

        values.put(COLUMN_USER_ID, entity.getUserId());
        values.put(COLUMN_RESOURCE_ID, entity.getResourceId());
        values.put(COLUMN_COURSE_VERSION_ID,entity.getCourseVersionId());
        values.put(COLUMN_VIDEO_ID,entity.getVideoId());
        values.put(COLUMN_TS_NAME,entity.getTsName());
        values.put(COLUMN_TS_SIZE,entity.getTsSize());
        values.put(COLUMN_TS_LOCAL_FULL_PATH,entity.getTsLocalFullPath());
        // download_state is written only when positive; a state of 0 or less leaves the column
        // out, so the row takes the column default.
        if(entity.getDownloadState() > 0) {
            values.put(COLUMN_DOWNLOAD_STATE, entity.getDownloadState());
        }

        if (db.isOpen()) {
            // INSERT OR REPLACE: a row conflicting on a unique constraint is deleted and this one
            // inserted, so a left-out download_state does not keep the old value.
            db.replace(TABLE_NAME, null, values);
        }
    }

    /**
     * 更新视频TS记录
     * @param videoId 视频资源ID
     * @param resourceId 资源ID
     * @param courseVersionId 课程版本ID
     * @param tsName TS名称
     * @param values 更新内容
     * @throws Exception 异常
     */
    public synchronized void update(String videoId,String resourceId,String courseVersionId,String tsName,ContentValues values)throws Exception{
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        if (db.isOpen()) {
            // Matches by the four segment keys only; user_id is not checked, so the update applies
            // whichever user saved the segment.
            db.update(TABLE_NAME,values,COLUMN_VIDEO_ID+" = ? and "+COLUMN_RESOURCE_ID+" = ? and "
                    +COLUMN_COURSE_VERSION_ID+" = ? and "+COLUMN_TS_NAME+" = ? ",new String[]{videoId,resourceId,
                    courseVersionId,tsName});
        }
    }

    /**
     * 把下载中的状态改成失败
     * @throws Exception
     */
    public synchronized void updateDownloading2Failed()throws Exception{
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        ContentValues values = new ContentValues();
        // The failed value is built once and applied to every matching row.
        values.put(COLUMN_DOWNLOAD_STATE, DownloadStateEnum.Failed.getValue());

        if (db.isOpen()) {
            // Affects every user's rows, not just the current user's; the enum value is
            // concatenated into a string because selection arguments are strings.
            db.update(TABLE_NAME,values,COLUMN_DOWNLOAD_STATE+" = ? ",new String[]{""+DownloadStateEnum.Downloading.getValue()});
        }
    }

    /**
     * 把当前用户正在下载和等待下载的状态改成下载失败
     * @throws Exception
     */
    public synchronized void updateDownloadState2Failed()throws Exception{
        // With no current user the method returns before opening the database, so nothing changes.
        User user = UserManager.getInstance().getCurrentUser();
        if (user == null) {
            return;
        }
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put(COLUMN_DOWNLOAD_STATE, DownloadStateEnum.Failed.getValue());

        if (db.isOpen()) {
            // Both Waiting and Downloading rows become Failed, but only those owned by the current
            // user; the three arguments bind in order to the two states and then the user ID.
            db.update(TABLE_NAME,values," ( "+COLUMN_DOWNLOAD_STATE+" = ? or "
                    +COLUMN_DOWNLOAD_STATE+" = ? ) and "
                    +COLUMN_USER_ID+" = ? ",
                    new String[]{""+DownloadStateEnum.Waiting.getValue(),
                    ""+DownloadStateEnum.Downloading.getValue(),user.getUserId()});
        }
    }

    /**
     * 删除单个TS记录
     * @param videoId
     * @param resourceId
     * @param courseVersionId
     * @param tsName
     * @throws Exception
     */
    public synchronized void delete(String videoId,String resourceId,String courseVersionId,String tsName)throws Exception{
        SQLiteDatabase db = dbHelper.getWritableDatabase();

        if (db.isOpen()) {
            // Removes one segment row by the four keys, regardless of user_id; the local file at
            // ts_local_full_path is not touched here.
            db.delete(TABLE_NAME,COLUMN_VIDEO_ID+" = ? and "+COLUMN_RESOURCE_ID+" = ? and "
                    +COLUMN_COURSE_VERSION_ID+" = ? and "+COLUMN_TS_NAME+" = ? ",new String[]{videoId,resourceId,
                    courseVersionId,tsName});
        }
    }

    /**
     * 删除视频的所有TS记录
     * @param videoId
     * @param resourceId
     * @param courseVersionId
     * @throws Exception
     */
    public synchronized void deleteVideo(String videoId,String resourceId,String courseVersionId)throws Exception{
        SQLiteDatabase db = dbHelper.getWritableDatabase();

        if (db.isOpen()) {
            // Drops the TS name condition, so every segment row of the video under that resource
            // and course version is removed.
            db.delete(TABLE_NAME,COLUMN_VIDEO_ID+" = ? and "+COLUMN_RESOURCE_ID+" = ? and "
                    +COLUMN_COURSE_VERSION_ID+" = ? ",new String[]{videoId,resourceId,
                    courseVersionId});
        }
    }

    /**
     * 根据视频TS名称获取是否存在该资源
     * @param videoId 视频ID
     * @param resourceId 资源ID
     * @param courseVersionId 课程版本ID
     * @param tsName TS名称
     * @return 是否存在
     * @throws Exception 异常
     */
    public synchronized boolean isExist(String videoId,String resourceId,String courseVersionId,String tsName)throws Exception{
        SQLiteDatabase db = dbHelper.getReadableDatabase();
        int count = 0;
        if(db.isOpen()){
            // select 1 with getCount: true when at least one row has these four keys, false for an
            // empty cursor.
            String sql = "select 1 from "+TABLE_NAME+" where "+COLUMN_VIDEO_ID+" = ? and "+COLUMN_RESOURCE_ID+" = ? and "
                    +COLUMN_COURSE_VERSION_ID+" = ? and "+COLUMN_TS_NAME+" = ? ";
            Cursor cursor = db.rawQuery(sql, new String[]{videoId,resourceId,
                    courseVersionId,tsName});
            if(cursor.moveToNext()){
                count = cursor.getCount();
            }
            cursor.close();
        }
        return count > 0;
    }

    /**
     * 查询当前视频片段的下载状态
     * @param videoId 视频ID
     * @param resourceId 资源ID
     * @param courseVersionId 课程版本ID
     * @param tsName ts名称
     * @return 下载状态，无记录时为0
     * @throws Exception 异常
     */
    public synchronized int getTsDownloadState(String videoId,String resourceId,String courseVersionId,String tsName)throws Exception{
        SQLiteDatabase db = dbHelper.getReadableDatabase();
        int downloadState = 0;
        if(db.isOpen()){
            String sql = "select "+COLUMN_DOWNLOAD_STATE+" from "+TABLE_NAME+" where "+COLUMN_VIDEO_ID+" = ? and "+COLUMN_RESOURCE_ID+" = ? and "
                    +COLUMN_COURSE_VERSION_ID+" = ? and "+COLUMN_TS_NAME+" = ? ";
            Cursor cursor = db.rawQuery(sql, new String[]{videoId,resourceId,
                    courseVersionId,tsName});
            if(cursor.moveToNext()){
                // Only the first matching row is read; with no row the result stays 0, which save
                // also treats as not set since it writes the state only when positive.
                downloadState = cursor.getInt(cursor.getColumnIndex(COLUMN_DOWNLOAD_STATE));
            }
            cursor.close();
        }
        return downloadState;
    }
}
