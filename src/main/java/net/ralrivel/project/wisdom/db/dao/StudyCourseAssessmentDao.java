/*
 * Saves the assessment id for one user's video within a course version and resource in
 * study_course_assessment. save keeps one row per user, course version, resource and video. It
 * deletes any rows matching those four values and then inserts the new row inside a single
 * transaction.
 */
package net.ralrivel.project.wisdom.db.dao;

import android.content.ContentValues;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import net.ralrivel.project.wisdom.db.base.BaseDao;
import net.ralrivel.project.wisdom.entity.StudyCourseAssessmentEntity;

/**
 * 课程考核点的Dao（表study_course_assessment）
 */
public class StudyCourseAssessmentDao extends BaseDao {

    public static final String TABLE_NAME = "study_course_assessment";

    public static final String COLUMN_USER_ID = "user_id";
    public static final String COLUMN_COURSE_VERSION_ID = "course_version_id";
    public static final String COLUMN_RESOURCE_ID = "resource_id";
    public static final String COLUMN_VIDEO_ID = "video_id";
    public static final String COLUMN_ASSESSMENT_ID = "assessment_id";

    public StudyCourseAssessmentDao(Context context) {
        super(context);
    }

    /**
     * 保存考核点，同一用户、课程版本、资源和视频只保留最新的一条
     */
    public synchronized void save(StudyCourseAssessmentEntity entity) {
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        if (db.isOpen()) {
            // The delete and the insert share one transaction. If either throws, endTransaction
            // rolls both back, so the earlier row is not lost without a replacement.
            db.beginTransaction();
            try {
                db.delete(TABLE_NAME, COLUMN_USER_ID + " = ? and " + COLUMN_COURSE_VERSION_ID + " = ? and "
                                + COLUMN_RESOURCE_ID + " = ? and " + COLUMN_VIDEO_ID + " = ? ",
                        new String[] { entity.getUserId(), entity.getCourseVersionId(), entity.getResourceId(), entity.getVideoId() });
                // The values are built from the entity, so the new row carries the latest
                // assessment id for the same four-part key.
                ContentValues values = new ContentValues();
                values.put(COLUMN_USER_ID, entity.getUserId());
                values.put(COLUMN_COURSE_VERSION_ID, entity.getCourseVersionId());
                values.put(COLUMN_RESOURCE_ID, entity.getResourceId());
                values.put(COLUMN_VIDEO_ID, entity.getVideoId());
                values.put(COLUMN_ASSESSMENT_ID, entity.getAssessmentId());
                db.insert(TABLE_NAME, null, values);
                db.setTransactionSuccessful();
            } finally {
                db.endTransaction();
            }
        }
    }
}
