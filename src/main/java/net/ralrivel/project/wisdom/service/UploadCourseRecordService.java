/*
 * Uploads a video watch record for an unsynced course entry when the service is started with a
 * user logged in. The record is sent only once an assessment id is known. Otherwise an id is first
 * fetched from the server, saved locally, and the upload tried again. A successful upload marks
 * the local history row as synced, and failed requests are repeated, with static counters capping
 * the retries. Each start handles at most one record.
 */
package net.ralrivel.project.wisdom.service;

import android.app.Service;
import android.content.ContentValues;
import android.content.Intent;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.util.Log;

import com.easemob.chatuidemo.domain.User;
import com.google.gson.reflect.TypeToken;

import java.util.HashMap;
import java.util.Map;

import net.ralrivel.project.corelib.entity.CommonEntity;
import net.ralrivel.project.corelib.network.http.CommonServiceCallback;
import net.ralrivel.project.corelib.network.http.HttpMessage;
import net.ralrivel.project.corelib.utils.StringUtil;
import net.ralrivel.project.wisdom.db.dao.StudyCourseAssessmentDao;
import net.ralrivel.project.wisdom.db.dao.StudyCourseHistoryDao;
import net.ralrivel.project.wisdom.dictionary.BooleanEnum;
import net.ralrivel.project.wisdom.entity.StudyCourseAssessmentEntity;
import net.ralrivel.project.wisdom.function.common.WisdomHttpUtil;
import net.ralrivel.project.wisdom.global.Urls;
import net.ralrivel.project.wisdom.global.UserManager;
import net.ralrivel.project.wisdom.function.common.Vars;

/**
 * 提交课程观看点 找到没有提交的课件信息，如果又提交失败的再次获取考核点id
 */
public class UploadCourseRecordService extends Service {
    /** 日志TAG */
    private static String TAG = "UploadCourseRecord";
    /** 重试 */
    private static int   mRetryCount       = 0;
    /** 重试 */
    private static int   mUploadRetryCount = 0;

    @Override
    public void onCreate() {
        super.onCreate();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // 如果用户已登陆情况下，上传课程观看点
        if (UserManager.getInstance().getCurrentUser() != null) {
            // 从课程学习数据库中取没有同步的课程观看点
            findLastUnSyncCourseHistory();
        }
        // Returns before any request completes; with START_NOT_STICKY the system does not restart
        // the service with this intent after a kill.
        return START_NOT_STICKY;
    }

    /**
     * 从学习课程数据库中找最新一条未同步的
     */
    private void findLastUnSyncCourseHistory() {
        // The DAO returns at most one entity, so each start uploads at most one record.
        StudyCourseHistoryDao studyCourseHistoryDao = new StudyCourseHistoryDao(this);
        try {
            StudyCourseAssessmentEntity studyCourseAssessmentEntity = studyCourseHistoryDao
                    .findLastUnSyncCourseHistory();

            // 有最近一条未同步
            if (studyCourseAssessmentEntity != null) {
                // 上传当前未同步数据
                uploadUnSyncCourseHistory(studyCourseAssessmentEntity);
            }
        } catch (Exception e) {
            // A database error ends this start with nothing uploaded.
            e.printStackTrace();
        }
    }

    /**
     * 上传当前未同步数据 如果开始时没有获得到KaoHeId 再调一次考核点
     * 
     * @param entity
     */
    private void uploadUnSyncCourseHistory(final StudyCourseAssessmentEntity entity) {
        // Without a user the else branch calls getAssessmentId, which returns at once, so nothing
        // is sent.
        User currentUser = UserManager.getInstance().getCurrentUser();
        // 考核点存在时，开始上传
        if (StringUtil.isNotEmpty(entity.getAssessmentId()) && currentUser != null) {
            Map<String, String> params = new HashMap<String, String>();
            params.put("assessmentId", entity.getAssessmentId());
            params.put("userId", currentUser.getUserId());
            // 单位是秒
            params.put("watchSpot", String.valueOf(entity.getHistoryPosition() / 1000L));
            params.put("watchLength", String.valueOf(entity.getWatchLength()));
            // 调用接口
            WisdomHttpUtil.sendAsyncPostRequest(Urls.VIDEO_RECORD_URI, "1.0", params, new Handler() {
                public void handleMessage(android.os.Message msg) {
                    super.handleMessage(msg);
                    // This value equals the Vars.VIDEO_RECORD_REQUEST passed to sendAsyncPostRequest below, and other
                    // messages are ignored. arg2 of 0 counts as success.
                    if (msg.arg1 == Vars.VIDEO_RECORD_REQUEST) {
                        // Any non-zero arg2 counts as a failure.
                        if (msg.arg2 != 0) {
                            // 失败
                            if (mUploadRetryCount > 3) {
                                mUploadRetryCount = 0;
                                return;
                            }
                            // 重试
                            uploadUnSyncCourseHistory(entity);
                            mUploadRetryCount++;
                            Log.i(TAG, "上传考核时间及观看点失败!");
                        } else {
                            // 成功，更新本地数据库，已上传
                            mUploadRetryCount = 0;
                            try {
                                StudyCourseHistoryDao studyCourseHistoryDao = new StudyCourseHistoryDao(
                                        UploadCourseRecordService.this);
                                ContentValues values = new ContentValues();
                                values.put("sync_state",
                                        BooleanEnum.True.getValue());
                                // The row is matched by video, resource and course version ids,
                                // not by user id.
                                studyCourseHistoryDao.update(entity.getVideoId(), entity.getResourceId(),
                                        entity.getCourseVersionId(), values);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            Log.i(TAG, "上传考核时间及观看点成功!");
                        }
                    }
                }
            }, Vars.VIDEO_RECORD_REQUEST, CommonEntity.class);
        } else {
            // Reached when the assessment id is empty or no user is logged in.
            getAssessmentId(entity);
        }
    }

    /**
     * 获取考核点
     * 
     * @param entity
     */
    private void getAssessmentId(final StudyCourseAssessmentEntity entity) {
        // 调用获取考核点接口
        Map<String, String> params = new HashMap<String, String>();
        // The video id is sent under the key courseActivityId.
        params.put("courseVersionId", entity.getCourseVersionId());
        params.put("courseActivityId", entity.getVideoId());
        User currentUser = UserManager.getInstance().getCurrentUser();
        // When logged out, neither the request nor any retry is made.
        if (currentUser == null) {
            return;
        }
        params.put("userId", currentUser.getUserId());

        WisdomHttpUtil.sendAsyncPostRequest(Urls.VIDEO_ASSESSMENT_URI, "1.0", params,
                new CommonServiceCallback() {
                    @Override
                    public void onSuccess(String responseStr, Map<String, String> responseHead, HttpMessage message, Object object) {
                        // 清零
                        mRetryCount = 0;
                        // 解析考核点
                        Map<String, String> result = (Map<String, String>) object;
                        // A null result, or one without an id, ends the chain with neither an upload nor a retry.
                        if (result != null && StringUtil.isNotEmpty(result.get("id"))) {
                            // 赋值并存库
                            entity.setAssessmentId(result.get("id"));
                            // The id is saved before uploading; a failed save is only logged, and
                            // the upload still uses the id held in the entity.
                            saveAssessmentId(entity);
                            // 上传当前看课数据
                            uploadUnSyncCourseHistory(entity);
                        }
                    }

                    @Override
                    public void onFailure(String responseStr, HttpMessage message) {
                        // Same cap as the upload counter but kept in its own static field: four
                        // resends follow the first request, then the count is reset and the chain
                        // ends.
                        if (mRetryCount > 3) {
                            mRetryCount = 0;
                            return;
                        }
                        // 重试
                        getAssessmentId(entity);
                        mRetryCount++;
                    }
                }, new TypeToken<Map<String, String>>() {
                });
    }

    /**
     * 获取考核点保存数据库中
     * 
     * @param entity
     */
    private void saveAssessmentId(StudyCourseAssessmentEntity entity) {
        // The stored row copies the entity's keys and assessment id, and takes its user id from
        // the current user instead of the entity; nothing is stored once the user has logged out.
        User currentUser = UserManager.getInstance().getCurrentUser();
        if (currentUser == null) {
            return;
        }
        StudyCourseAssessmentEntity studyCourseAssessmentEntity = new StudyCourseAssessmentEntity();
        studyCourseAssessmentEntity.setUserId(currentUser.getUserId());
        studyCourseAssessmentEntity.setCourseVersionId(entity.getCourseVersionId());
        studyCourseAssessmentEntity.setVideoId(entity.getVideoId());
        studyCourseAssessmentEntity.setResourceId(entity.getResourceId());
        studyCourseAssessmentEntity.setAssessmentId(entity.getAssessmentId());
        try {
            StudyCourseAssessmentDao dao = new StudyCourseAssessmentDao(this);
            dao.save(studyCourseAssessmentEntity);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public IBinder onBind(Intent intent) {
        // Returns null, so the service can only be started, not bound.
        return null;
    }
}
