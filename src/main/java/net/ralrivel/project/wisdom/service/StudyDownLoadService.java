/*
 * Downloads the segment files of one course video per start request and records progress in the
 * local database. Each start intent is queued as a Message on a background HandlerThread, whose
 * handler hands it to a Task that reads the segment URL list and calls HttpDownLoad. HttpDownLoad
 * fetches the first segment in sorted order. Its main-looper reply handler then retries, records
 * the segment and fetches the next one, or marks the video failed or succeeded. A shared counter
 * of running downloads and the latest start id decide when the service stops itself.
 */
package net.ralrivel.project.wisdom.service;

import android.app.Service;
import android.content.ContentValues;
import android.content.Intent;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.IBinder;
import android.os.Looper;
import android.os.Message;
import android.util.Log;
import android.widget.Toast;

import com.easemob.chatuidemo.domain.User;

import java.util.Collections;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

import net.ralrivel.project.corelib.utils.FileSizeUtil;
import net.ralrivel.project.corelib.utils.HttpDownLoadUtil;
import net.ralrivel.project.corelib.utils.StringUtil;
import net.ralrivel.project.wisdom.db.dao.StudyCourseDao;
import net.ralrivel.project.wisdom.db.dao.StudyVideoTSDao;
import net.ralrivel.project.wisdom.dictionary.DownloadStateEnum;
import net.ralrivel.project.wisdom.entity.StudyVideoTSEntity;
import net.ralrivel.project.wisdom.global.AppContext;
import net.ralrivel.project.wisdom.global.UserManager;
import net.ralrivel.project.wisdom.global.WisdomApplication;
import net.ralrivel.project.wisdom.widget.dialog.LoadingProgressDialog;
import net.ralrivel.project.wisdom.widget.task.Task;

/**
 * 学习模块课程视频下载的服务类
 *
 */
public class StudyDownLoadService extends Service {
    /**日志使用*/
    private static final String TAG = "StudyDownLoadService";
    /**后台线程的Handler*/
    private volatile ServiceHandler mServiceHandler;
    /**后台线程的Looper*/
    private volatile Looper mServiceLooper;
    /**定义线程*/
    private Thread mThread;
    /**是否重新投递Intent*/
    private boolean mRedelivery = true;


    @Override
    public IBinder onBind(Intent intent) {
        // Returns null, so the service can only be started, not bound.
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        //开启线程
        HandlerThread thread = new HandlerThread("StudyDownLoadService["
                + this.getClass().getName() + "]");
        // The thread must be started before getLooper, which waits until that thread's looper
        // exists; the handler below then runs on the background thread rather than the main
        // thread.
        thread.start();
        mServiceLooper = thread.getLooper();
        mServiceHandler = new ServiceHandler(mServiceLooper);
    }

    /**
     * 处理启动服务的Intent
     * @param intent
     * @param startId
     */
    private void onHandleIntent(Intent intent,int startId) {
        // The "list" extra holds the segment URLs of one video; an empty or missing list neither
        // raises the counter nor starts a download, since HttpDownLoad returns at once on it.
        List<String> list = intent.getStringArrayListExtra("list");
        if (list != null && !list.isEmpty()) {
            mActiveDownloads.incrementAndGet();
        }
        // Each new intent overwrites the stored start id, so a later stopSelf(mStartId) stops the
        // service only when that id is still the latest one given to onStartCommand.
        mStartId = startId;
        String saveVideoPath = intent.getStringExtra("saveVideoPath");
        String resourceId = intent.getStringExtra("resourceId");
        String courseVersionId = intent.getStringExtra("courseVersionId");
        String videoId = intent.getStringExtra("videoId");
        String videoName = intent.getStringExtra("videoName");
        // Every fresh download begins with a retry count of zero.
        HttpDownLoad(list, saveVideoPath, resourceId, courseVersionId, videoId, videoName, 0);
    }

    /**
     * Each message carries the start intent in obj and the start id in arg1, as set by onStart.
     */
    private final class ServiceHandler extends Handler {
        public ServiceHandler(Looper looper) {
            super(looper);
        }
        @Override
        public void handleMessage(Message msg) {
            // The lock on the handler covers only creating and starting the Task, not the download
            // itself.
            synchronized (this) {
                final Intent intent = (Intent)msg.obj;
                final int startId = msg.arg1;
                // The download work is handed to a Task whose id comes from AppContext; obtainData
                // returns that id once onHandleIntent returns.
                new Task() {
                    @Override
                    public Object obtainData(Task task, Object param) throws Exception {
                        onHandleIntent(intent, startId);
                        return task.getTaskID();
                    }
                }.setTaskID(AppContext.getInstance().getTaskID()).start();
            }
        }
    }

    @Override
    public void onStart(Intent intent, int startId) {
        // obtainMessage ties the message to the background handler, so sendMessage queues it on
        // the HandlerThread and returns at once on the calling thread.
        Message msg = mServiceHandler.obtainMessage();
        msg.arg1 = startId;
        msg.obj = intent;
        mServiceHandler.sendMessage(msg);
    }

    @Override
    public int onStartCommand(final Intent intent,int flags, int startId) {
        onStart(intent,startId);
        // Nothing in this class changes mRedelivery from true, so this returns
        // START_REDELIVER_INTENT and the system redelivers the intent if the service is killed
        // while handling it.
        return mRedelivery ? START_REDELIVER_INTENT : START_NOT_STICKY;
    }

    @Override
    public void onDestroy() {
        // Quitting the looper ends the background HandlerThread, and messages still queued there
        // are dropped.
        mServiceLooper.quit();
    }

    /**
     * 当前启动ID
     */
    private int mStartId;

    /**
     * 正在进行的下载数
     */
    private final AtomicInteger mActiveDownloads = new AtomicInteger();

    /**
     * 同一碎片下载失败后的最多重试次数
     */
    private static final int MAX_RETRY = 3;

    /**
     * 通过http协议下载
     *
     * @param list 视频截取后的集合
     * @param saveVideoPath 下载存放的路径
     * @param resourceId 资源ID
     * @param courseVersionId 课程版本ID
     * @param videoId 视频ID
     * @param videoName 视频名称
     * @param retry 当前碎片已重试的次数
     */
    private void HttpDownLoad(final List<String> list, final String saveVideoPath, final String resourceId,
                              final String courseVersionId, final String videoId, final String videoName, final int retry) {
        // The list is sorted in place and consumed from the front: after each finished segment its
        // URL is removed and this method is called again, so list.get(0) is always the next
        // segment to fetch.
        if (list == null || list.isEmpty()) {
            return;
        }
        Collections.sort(list);
        final String downloadpath = list.get(0);
        // For example ".../v/seg01.ts" yields fileName "seg01.ts". That name is the saved file's
        // name under saveVideoPath and is also checked against msg.obj in the reply.
        final String fileName = getVideoName(downloadpath);
        HttpDownLoadUtil httpDownLoadUtil = new HttpDownLoadUtil(downloadpath, saveVideoPath);
        // The reply handler runs on the main looper, so the database writes and the recursive
        // calls below run on the main thread.
        httpDownLoadUtil.downAndSavefile(fileName, new Handler(getMainLooper()) {
            public void handleMessage(android.os.Message msg) {
                super.handleMessage(msg);
                // Every reply, retries included, closes any loading dialog.
                LoadingProgressDialog.cancelLoadingDialog();
                // Only replies with arg1 629145 are handled. arg2 of -1 requests the same head
                // segment again, up to MAX_RETRY times; then the video is marked failed and this
                // download ends.
                if (msg.arg1 == HttpDownLoadUtil.DOWNLOAD_RESULT) {
                    // retry counts repeats of the same head segment: calls with 0, 1 and 2 each
                    // lead to another call, so one segment is tried at most four times before the
                    // failure branch runs.
                    if (msg.arg2 == -1) {
                        //调用失败重新调用自己
                        if (list != null && !list.isEmpty() && retry < MAX_RETRY) {
                            HttpDownLoad(list, saveVideoPath, resourceId, courseVersionId, videoId, videoName, retry + 1);
                        } else {
                            try {
                                //修改下载状态
                                ContentValues values = new ContentValues();
                                // A failure marks the whole video failed, not just this segment;
                                // segment rows already saved are left in place.
                                values.put("download_state", DownloadStateEnum.Failed.getValue());
                                new StudyCourseDao(getApplicationContext()).update(videoId, resourceId, courseVersionId, values);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            // This download no longer counts as active; the service stops only
                            // when no other download is running and mStartId is still the newest
                            // start id.
                            if (mActiveDownloads.decrementAndGet() <= 0) {
                                stopSelf(mStartId);
                            }
                        }
                    } else {
                        String handleFileName = (String) msg.obj;
                        // The reply must name this segment's file and carry a non-negative arg2.
                        // Other replies, such as a different file name or a negative arg2 other
                        // than -1, fall through and change nothing.
                        if (fileName.equals(handleFileName) && msg.arg2 >= 0) {
                            try {
                                // The list is empty only when this handler is re-entered from
                                // below after the last segment was removed, so this branch is the
                                // success path.
                                if (list == null || list.isEmpty()) {
                                    // The toast and the Succeed state update are posted to run
                                    // after this handler returns, while the counter is decremented
                                    // right away.
                                    new Handler(Looper.getMainLooper()).post(new Runnable() {
                                        @Override
                                        public void run() {
                                            Toast.makeText(getApplicationContext(), videoName + "下载成功", Toast.LENGTH_LONG).show();
                                            try {
                                                //修改下载状态
                                                ContentValues values = new ContentValues();
                                                values.put("download_state",
                                                        DownloadStateEnum.Succeed.getValue());
                                                StudyCourseDao studyCourseDao = new StudyCourseDao(getApplicationContext());
                                                studyCourseDao.update(videoId, resourceId, courseVersionId, values);
                                            } catch (Exception e) {
                                                e.printStackTrace();
                                            }
                                        }
                                    });
                                    if (mActiveDownloads.decrementAndGet() <= 0) {
                                        stopSelf(mStartId);
                                    }
                                } else {
                                    //视频碎片下载记录表
                                    StudyVideoTSDao studyVideoTSDao = new StudyVideoTSDao(WisdomApplication.getInstance());
                                    // One segment row is kept per video, resource, course version
                                    // and file name, so fetching a segment again does not add a
                                    // duplicate row.
                                    if (!studyVideoTSDao.isExist(videoId, resourceId, courseVersionId, fileName)) {
                                        //INSERT
                                        StudyVideoTSEntity studyVideoTSEntity = new StudyVideoTSEntity();
                                        studyVideoTSEntity.setResourceId(resourceId);
                                        studyVideoTSEntity.setTsName(fileName);
                                        //碎片文件大小
                                        long length = FileSizeUtil.getFileSize(saveVideoPath + fileName);
                                        studyVideoTSEntity.setTsSize(length);
                                        User user = UserManager.getInstance().getCurrentUser();
                                        // With no logged-in user the row gets an empty user id
                                        // instead of failing.
                                        studyVideoTSEntity.setUserId(user == null ? "" : user.getUserId());
                                        studyVideoTSEntity.setCourseVersionId(courseVersionId);
                                        studyVideoTSEntity.setVideoId(videoId);
                                        studyVideoTSDao.save(studyVideoTSEntity);
                                    }
                                    Log.i(TAG, "下载成功fileName=" + fileName);
                                    // Removing the fetched URL shrinks the list every pending call
                                    // shares, so the next call's head is the following segment.
                                    list.remove(downloadpath);
                                    if (list != null && !list.isEmpty()) {
                                        // Each new segment starts again with zero retries.
                                        HttpDownLoad(list, saveVideoPath, resourceId, courseVersionId, videoId, videoName, 0);
                                    } else {
                                        // 最后一个碎片已下载：再处理一次本回复，列表已空，走下载成功分支
                                        handleMessage(msg);
                                    }
                                }
                            } catch (Exception e) {
                                // Any exception here is only logged, and no further segment is
                                // requested for this video.
                                e.printStackTrace();
                                Log.i(TAG, e.toString());
                            }
                        }
                    }
                }
            }
        });
    }

    /**
     * 获取视频名称
     * 视频截取后名称不规则，取路径中最后一个"/"之后的部分
     *
     * @param filePath 文件路径
     * @return videoName 视频名称
     */
    private String getVideoName(String filePath){
        // Returns null for an empty path or one without "/"; otherwise it returns what follows the
        // last "/", e.g. "a/b/c.ts" gives "c.ts", and a path ending in "/" gives "".
        String videoName = null;
        if(!StringUtil.isEmpty(filePath) && filePath.contains("/")){
            videoName = filePath.substring(filePath.lastIndexOf("/") + 1);
        }
        return videoName;
    }
}
