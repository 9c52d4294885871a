/*
 * Keeps per-video download records in study_course, each found by video id, resource id and course
 * version id through the shared WHERE_VIDEO clause. save inserts a record, while update and
 * isExist work on the matching rows. checkVideoForTopic tests whether a matching row's download
 * state equals DownloadStateEnum.Succeed. findUniqueVideoData maps the first match back to a
 * StudyCourseVideoListEntity. updateDownloadState2Failed moves the current user's waiting and
 * downloading records to failed. Every method is synchronized on the DAO instance, declares throws
 * Exception and does nothing unless the handle is open.
 */
package net.ralrivel.project.wisdom.db.dao;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.easemob.chatuidemo.domain.User;

import net.ralrivel.project.wisdom.db.base.BaseDao;
import net.ralrivel.project.wisdom.dictionary.DownloadStateEnum;
import net.ralrivel.project.wisdom.entity.StudyCourseVideoListEntity;
import net.ralrivel.project.wisdom.global.UserManager;

/**
 * 学习课程视频下载记录的Dao（表study_course）
 */
public class StudyCourseDao extends BaseDao {

    public static final String TABLE_NAME = "study_course";

    public static final String COLUMN_USER_ID = "user_id";
    public static final String COLUMN_COURSE_NAME = "course_name";
    public static final String COLUMN_COURSE_VERSION_ID = "course_version_id";
    public static final String COLUMN_RESOURCE_ID = "resource_id";
    public static final String COLUMN_GROUP_NAME = "group_name";
    public static final String COLUMN_VIDEO_PATH = "video_path";
    public static final String COLUMN_VIDEO_URL = "video_url";
    public static final String COLUMN_LOCAL_PATH = "local_path";
    public static final String COLUMN_VIDEO_NAME = "video_name";
    public static final String COLUMN_VIDEO_ID = "video_id";
    public static final String COLUMN_TS_COUNT = "ts_count";
    public static final String COLUMN_M3U8_DOWNLOAD_STATE = "m3u8_download_state";
    public static final String COLUMN_TRAIN_ID = "train_id";
    public static final String COLUMN_DOWNLOAD_STATE = "download_state";

    /**
     * Shared filter whose placeholders take video id, resource id and course version id in that
     * order, so every caller binds its arguments in that sequence. User id is not part of it, so
     * records from different users for the same video match the same clause.
     */
    private static final String WHERE_VIDEO = COLUMN_VIDEO_ID + " = ? and " + COLUMN_RESOURCE_ID + " = ? and "
            + COLUMN_COURSE_VERSION_ID + " = ? ";

    public StudyCourseDao(Context context) {
        super(context);
    }

    /**
     * 保存视频下载记录
     */
    public synchronized void save(StudyCourseVideoListEntity entity) throws Exception {
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put(COLUMN_USER_ID, entity.getUserId());
        values.put(COLUMN_COURSE_NAME, entity.getCourseName());
        values.put(COLUMN_COURSE_VERSION_ID, entity.getCourseVersionId());
        values.put(COLUMN_RESOURCE_ID, entity.getResourceId());
        values.put(COLUMN_GROUP_NAME, entity.getGroupName());
        values.put(COLUMN_VIDEO_PATH, entity.getVideoPath());
        values.put(COLUMN_VIDEO_URL, entity.getVideoUrl());
        values.put(COLUMN_LOCAL_PATH, entity.getLocalPath());
        values.put(COLUMN_VIDEO_NAME, entity.getName());
        // The entity's id is stored as video_id, and findUniqueVideoData reads it back into both
        // id and videoId.
        values.put(COLUMN_VIDEO_ID, entity.getId());
        values.put(COLUMN_TS_COUNT, entity.getTsCount());
        values.put(COLUMN_M3U8_DOWNLOAD_STATE, entity.getM3u8DownloadState());
        values.put(COLUMN_TRAIN_ID, entity.getTrainId());
        values.put(COLUMN_DOWNLOAD_STATE, entity.getDownloadState());
        if (db.isOpen()) {
            // Unlike insert, which returns -1, insertOrThrow throws an SQLException when the row
            // is rejected, for example on a constraint conflict. The exception reaches the caller
            // through throws Exception.
            db.insertOrThrow(TABLE_NAME, null, values);
        }
    }

    /**
     * 更新视频下载记录
     */
    public synchronized void update(String videoId, String resourceId, String courseVersionId, ContentValues values) throws Exception {
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        if (db.isOpen()) {
            // Only the columns present in values change. Every row matching the three ids is
            // updated, and the row count that update returns is not kept.
            db.update(TABLE_NAME, values, WHERE_VIDEO, new String[] { videoId, resourceId, courseVersionId });
        }
    }

    /**
     * 是否存在该视频的下载记录
     */
    public synchronized boolean isExist(String videoId, String resourceId, String courseVersionId) throws Exception {
        SQLiteDatabase db = dbHelper.getReadableDatabase();
        boolean exist = false;
        if (db.isOpen()) {
            // select 1 yields one row per match without fetching columns, so moveToNext returning
            // true means at least one record exists.
            Cursor cursor = db.rawQuery("select 1 from " + TABLE_NAME + " where " + WHERE_VIDEO,
                    new String[] { videoId, resourceId, courseVersionId });
            exist = cursor.moveToNext();
            cursor.close();
        }
        return exist;
    }

    /**
     * 视频是否已缓存完成（下载状态为已完成）
     */
    public synchronized boolean checkVideoForTopic(String videoId, String resourceId, String courseVersionId) throws Exception {
        SQLiteDatabase db = dbHelper.getReadableDatabase();
        boolean finished = false;
        if (db.isOpen()) {
            Cursor cursor = db.rawQuery("select 1 from " + TABLE_NAME + " where " + WHERE_VIDEO + " and "
                            + COLUMN_DOWNLOAD_STATE + " = ? ",
                    new String[] { videoId, resourceId, courseVersionId, "" + DownloadStateEnum.Succeed.getValue() });
            finished = cursor.moveToNext();
            cursor.close();
        }
        return finished;
    }

    /**
     * 查询视频的下载记录，无记录时返回null
     */
    public synchronized StudyCourseVideoListEntity findUniqueVideoData(String videoId, String resourceId, String courseVersionId) throws Exception {
        SQLiteDatabase db = dbHelper.getReadableDatabase();
        // Null is returned both when no row matches and when the database is not open.
        StudyCourseVideoListEntity entity = null;
        if (db.isOpen()) {
            Cursor cursor = db.rawQuery("select * from " + TABLE_NAME + " where " + WHERE_VIDEO,
                    new String[] { videoId, resourceId, courseVersionId });
            // Only the first matching row is read; if several rows share the three ids, the rest
            // are ignored.
            if (cursor.moveToNext()) {
                entity = new StudyCourseVideoListEntity();
                entity.setUserId(cursor.getString(cursor.getColumnIndex(COLUMN_USER_ID)));
                entity.setCourseName(cursor.getString(cursor.getColumnIndex(COLUMN_COURSE_NAME)));
                entity.setCourseVersionId(cursor.getString(cursor.getColumnIndex(COLUMN_COURSE_VERSION_ID)));
                entity.setResourceId(cursor.getString(cursor.getColumnIndex(COLUMN_RESOURCE_ID)));
                entity.setGroupName(cursor.getString(cursor.getColumnIndex(COLUMN_GROUP_NAME)));
                entity.setVideoPath(cursor.getString(cursor.getColumnIndex(COLUMN_VIDEO_PATH)));
                entity.setVideoUrl(cursor.getString(cursor.getColumnIndex(COLUMN_VIDEO_URL)));
                entity.setLocalPath(cursor.getString(cursor.getColumnIndex(COLUMN_LOCAL_PATH)));
                entity.setName(cursor.getString(cursor.getColumnIndex(COLUMN_VIDEO_NAME)));
                entity.setId(cursor.getString(cursor.getColumnIndex(COLUMN_VIDEO_ID)));
                // video_id fills both id and videoId, mirroring how save stores getId.
                entity.setVideoId(cursor.getString(cursor.getColumnIndex(COLUMN_VIDEO_ID)));
                entity.setTsCount(cursor.getInt(cursor.getColumnIndex(COLUMN_TS_COUNT)));
                entity.setM3u8DownloadState(cursor.getInt(cursor.getColumnIndex(COLUMN_M3U8_DOWNLOAD_STATE)));
                entity.setTrainId(cursor.getString(cursor.getColumnIndex(COLUMN_TRAIN_ID)));
                entity.setDownloadState(cursor.getInt(cursor.getColumnIndex(COLUMN_DOWNLOAD_STATE)));
            }
            cursor.close();
        }
        return entity;
    }

    /**
     * 把当前用户正在下载和等待下载的状态改成下载失败
     */
    public synchronized void updateDownloadState2Failed() throws Exception {
        // With no current user, the method returns before the database is opened.
        User user = UserManager.getInstance().getCurrentUser();
        if (user == null) {
            return;
        }
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put(COLUMN_DOWNLOAD_STATE, DownloadStateEnum.Failed.getValue());
        if (db.isOpen()) {
            // Only rows of the current user whose state is Waiting or Downloading become Failed,
            // and rows in any other state, such as Succeed, are left as they are. The parentheses
            // keep the or inside the user filter.
            db.update(TABLE_NAME, values, " ( " + COLUMN_DOWNLOAD_STATE + " = ? or " + COLUMN_DOWNLOAD_STATE + " = ? ) and "
                            + COLUMN_USER_ID + " = ? ",
                    new String[] { "" + DownloadStateEnum.Waiting.getValue(), "" + DownloadStateEnum.Downloading.getValue(), user.getUserId() });
        }
    }
}
