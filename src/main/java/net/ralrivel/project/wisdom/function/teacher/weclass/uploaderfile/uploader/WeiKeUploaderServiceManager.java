/*
 * Schedules uploads of locally stored lesson entries, each keyed by its creation time, through
 * three stages in order: thumbnail, video, then the entry's data. WeiKeLibDBManager's database
 * holds each entry's overall and per-stage state. uploaderTaskPool records in memory whether an
 * entry's stage chain is running, and currentTask counts those runs against maxTask. add and
 * resume put entries in the pool and call executeUploaderTaskPool, which hands eligible entries to
 * uploaderController. Each stage's Handler either advances through uploaderController or frees the
 * slot and reruns the scheduler, and state changes reach listeners registered per creation time.
 */
package net.ralrivel.project.wisdom.function.teacher.weclass.uploaderfile.uploader;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.widget.Toast;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Comparator;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;

import net.ralrivel.project.wisdom.dictionary.PathsOfWeikeUploadStateEnum;
import net.ralrivel.project.wisdom.dictionary.WeikeDataUploaderStateEnum;
import net.ralrivel.project.wisdom.entity.LocalWeikeEntity;
import net.ralrivel.project.wisdom.function.teacher.weclass.ActivityManager;
import net.ralrivel.project.wisdom.function.teacher.weclass.uploaderfile.db.WeiKeLibDBManager;

/**
 * One shared instance holds all scheduling state, so pool entries, the running count and
 * registered listeners persist across every caller that obtains it through getInstance.
 */
public class WeiKeUploaderServiceManager {

    private String TAG = "WeiKeUploaderService";
    /**
     * Static and assigned only when the instance is first created, so every database and upload
     * call uses the Context passed by the first caller of getInstance.
     */
    private static Context mContext;
    private static WeiKeUploaderServiceManager instance;
    // 包含WeiKeUploaderServiceListener 的Map数据结构，用于在上传过程中回调界面， 格式为Map[WeiKeCreatTime,Set<IWeiKeUploaderStateListener>]
    private TreeMap<Long, Set<IWeiKeUploaderStateListener>> iWeiKeUploaderStateListeners = new TreeMap<>(new Comparator<Long>() {
        // Reverses natural Long order so the largest creation time sorts first; for keys 100 and
        // 200, compare(100, 200) returns 1 and 200 is iterated before 100.
        @Override
        public int compare(Long key1, Long key2) {
            return key1 > key2 ? -1 : key1 < key2 ? 1 : 0;
        }
    });
    /**
     * executeUploaderTaskPool starts a task only while currentTask differs from this value, so
     * with 1 a second upload chain is not started while one is counted as running.
     */
    private int maxTask = 1; // 可同时运行的最大任务数，当前预设为1个任务完成以后才会有下一个任务
    private int currentTask = 0; // 当前执行中的上传任务
    /**
     * These two values are the only ones stored in uploaderTaskPool; true marks an entry whose
     * stage chain was started and is counted in currentTask, false marks one waiting, paused,
     * failed or stopped.
     */
    private boolean UPLOADERINGFLAG = true; // 表示正在上传中。
    private boolean NORUPLOADERINGFLAG = false;// 表示非正在上传状态，可能是失败，等待，取消的情况。

    /**
     * Newest-first ordering means that when several entries are eligible, executeUploaderTaskPool
     * starts the one with the latest creation time first.
     */
    TreeMap<Long, Boolean> uploaderTaskPool = new TreeMap<>(
            new Comparator<Long>() { // 等待上传任务池 工作池，位列其中的任务要么完成(成功或者失败)，要么在上传中，要么是停止 <KEY[上传记录时间ID]，VALUE[上传状态] >
                @Override
                public int compare(Long lhs, Long rhs) {
                    return lhs > rhs ? -1 : lhs < rhs ? 1 : 0;
                }
            });

    /**
     * @Fields : iWeiKeUploaderTaskCountListener  微课上传任务数监听器
     */
    private IWeiKeUploaderTaskCountListener iWeiKeUploaderTaskCountListener = null;

    /**
     * Lazily creates the instance on the first call; later calls return the same object and ignore
     * their context argument.
     */
    public static WeiKeUploaderServiceManager getInstance(Context context) {
        if (instance == null) {
            instance = new WeiKeUploaderServiceManager();
            mContext = context;
        }
        return instance;
    }

    /**
     * 初始化工作
     */
    public void init() {
        // 将所有当前APP未上传完成的任务添加到WeiKeUploaderServiceManager对象的uploaderTaskPool中，并将所有正在上传的任务改为暂停
        List<LocalWeikeEntity> localWeikeElements = WeiKeLibDBManager.getInstance(mContext).getNorUploaderOverWeikeElements();
        // With nothing unfinished in the database the pool stays empty and no database rows are
        // changed.
        if (localWeikeElements == null || localWeikeElements.size() == 0) { // 没有待上传的文件则停止工作
            return;
        }

        // UPLOADING and STOP are rewritten to PAUSE because no upload chain exists yet after
        // startup; every pooled entry gets the false flag and none is left in UPLOADING state, so
        // nothing starts until resume is called, and states matched by no branch are left
        // untouched and kept out of the pool.
        for (LocalWeikeEntity localWeikeElement : localWeikeElements) { // 遍历所有未上传完成的微课，调整未完成任务的状态， DELETE状态的删除，PAUSE,FAILURE的加入任务池，UPLOADING和STOP改为PAUSE 加入任务池
            // The state change is written back to the database so listeners and the scheduler,
            // which both read stored state, see the entry as paused rather than running.
            if (localWeikeElement.getWeikeDataUploaderState() == WeikeDataUploaderStateEnum.UPLOADING.getVal()) {
                localWeikeElement.setWeikeDataUploaderState(WeikeDataUploaderStateEnum.PAUSE.getVal());// 更改状态为 暂停,
                WeiKeLibDBManager.getInstance(mContext).updateWeikeUploaderState(localWeikeElement);
                uploaderTaskPool.put(localWeikeElement.getWeikeCreatTime(), NORUPLOADERINGFLAG); // 初始化，UPLOADERINGFLAG为非上传的状态
            } else if (localWeikeElement.getWeikeDataUploaderState() == WeikeDataUploaderStateEnum.FAILURE.getVal()) { // 失败任务进入任务池
                uploaderTaskPool.put(localWeikeElement.getWeikeCreatTime(), NORUPLOADERINGFLAG);
            } else if (localWeikeElement.getWeikeDataUploaderState() == WeikeDataUploaderStateEnum.PAUSE.getVal()) { // 暂停任务进入任务池
                uploaderTaskPool.put(localWeikeElement.getWeikeCreatTime(), NORUPLOADERINGFLAG);
            } else if (localWeikeElement.getWeikeDataUploaderState() == WeikeDataUploaderStateEnum.STOP.getVal()) { // 停止任务改为暂停，进入任务池
                localWeikeElement.setWeikeDataUploaderState(WeikeDataUploaderStateEnum.PAUSE.getVal());// 更改状态为 暂停,
                WeiKeLibDBManager.getInstance(mContext).updateWeikeUploaderState(localWeikeElement);
                uploaderTaskPool.put(localWeikeElement.getWeikeCreatTime(), NORUPLOADERINGFLAG);
            } else if (localWeikeElement.getWeikeDataUploaderState() == WeikeDataUploaderStateEnum.DELETE.getVal()) { // 删除任务则彻底删除
                WeiKeLibDBManager.getInstance(mContext).deleteLocalWeiKeElement(localWeikeElement.getWeikeCreatTime()); // 删除任务
            }
        }
    }

    /**
     * Only entries whose stored state is UPLOADING are changed; pool flags and currentTask stay as
     * they are, and the slot is freed only when that upload's handler receives STOP and calls
     * modifyUploaderTaskState.
     */
    public void stop() { // 将数据库中当前正在上传的微课 任务挂起
        Iterator<Map.Entry<Long, Boolean>> iterator = uploaderTaskPool.entrySet().iterator();
        while (iterator.hasNext()) { // 搜索当前task中正在上传中的任务，修改状态为STOP，并更新数据库
            Map.Entry<Long, Boolean> entrySet = iterator.next();// 取出等待工作池中的微课任务 <key[DB中记录上传项的时间ID],value 上传项目的状态>
            LocalWeikeEntity localWeikeElement = WeiKeLibDBManager.getInstance(mContext).getLocalWeiKeElement(entrySet.getKey());// 获取上传项目在数据库中的状态，判断当前是否正在上传
            if (localWeikeElement.getWeikeDataUploaderState() == WeikeDataUploaderStateEnum.UPLOADING.getVal()) {
                localWeikeElement.setWeikeDataUploaderState(WeikeDataUploaderStateEnum.STOP.getVal());// 更改状态为 停止
                // The database write is done by stopWeiKeUploader with the creation time; the
                // state set on the local object just before is not saved by this method itself.
                WeiKeLibDBManager.getInstance(mContext).stopWeiKeUploader(localWeikeElement.getWeikeCreatTime());
            }
        }
    }

    /**
     * 任务池后循环查找未开始或停止的任务执行，注意每次最多只执行一个
     */
    private void executeUploaderTaskPool() { // 状态更改时会去执行查找可以更改成上传的任务
        // 数据库状态为 UPLOADING 且尚未开始上传(NORUPLOADERINGFLAG)的任务，在任务数未满时被标志为 UPLOADERINGFLAG 并开始上传
        Iterator<Map.Entry<Long, Boolean>> iterator = uploaderTaskPool.entrySet().iterator();
        // An entry starts only if its stored state is UPLOADING, its pool flag is false and a slot
        // is free; for example with currentTask 0 and maxTask 1 the first such entry starts,
        // currentTask becomes 1, and later entries fail the slot check.
        while (iterator.hasNext()) { // 搜索任务池中可以开始上传的任务
            Map.Entry<Long, Boolean> entrySet = iterator.next();
            LocalWeikeEntity localWeikeElement = WeiKeLibDBManager.getInstance(mContext).getLocalWeiKeElement(entrySet.getKey());
            if (localWeikeElement.getWeikeDataUploaderState() == WeikeDataUploaderStateEnum.UPLOADING.getVal() && currentTask != maxTask) { // 如果还可以继续增加任务则开始任务执行任务
                if (!entrySet.getValue()) { // 标记未正在上传，则开始上传
                    // Every increment here is paired with a decrement in modifyUploaderTaskState,
                    // deleteUploaderSuccessTask or a stage handler's DELETE case, which is how the
                    // slot is returned.
                    currentTask++;
                    // Replacing the value of an existing key is not a structural change to the
                    // TreeMap, so the iterator in use stays valid.
                    uploaderTaskPool.put(localWeikeElement.getWeikeCreatTime(), UPLOADERINGFLAG); // 标记为上传中
                    uploaderController(localWeikeElement);
                }
            }
        }

        // The count is reported after every scheduling pass, including passes that start nothing.
        if (iWeiKeUploaderTaskCountListener != null) {
            iWeiKeUploaderTaskCountListener.currentCount(currentTask);
        }

    }

    /**
     * 添加新的上传任务(新创建的各种任务) .
     *
     * @param localWeikeEntity
     */
    public void add(LocalWeikeEntity localWeikeEntity) {
        // The returned entity is the database copy saved with state UPLOADING and all stages
        // PREPARE, so the scheduler treats it as eligible and uploaderController begins with the
        // thumbnail.
        LocalWeikeEntity weikeElement = saveWeiKeDataAndUploaderVideo(localWeikeEntity);// 生成上传任务项目，指定缩略图和目标等信息，
        uploaderTaskPool.put(weikeElement.getWeikeCreatTime(), NORUPLOADERINGFLAG); // 初始化，UPLOADERINGFLAG为非上传的状态
        // If the slot is taken, the new entry waits in the pool until a running chain frees the
        // slot and the scheduler is run again.
        executeUploaderTaskPool();
    }

    /**
     * 恢复任务 .
     *
     * @param weikeCreationTime
     */
    public void resume(long weikeCreationTime) {
        // Setting the stored state to UPLOADING and the pool flag to false makes the entry
        // eligible; it starts immediately if a slot is free, otherwise on the next scheduling
        // pass.
        LocalWeikeEntity localWeiKeElement = WeiKeLibDBManager.getInstance(mContext).getLocalWeiKeElement(weikeCreationTime);
        localWeiKeElement.setWeikeDataUploaderState(WeikeDataUploaderStateEnum.UPLOADING.getVal());
        WeiKeLibDBManager.getInstance(mContext).updateWeikeUploaderState(localWeiKeElement); // 更新数据库状态到UPLOADING
        uploaderTaskPool.put(weikeCreationTime, NORUPLOADERINGFLAG); // 初始化，UPLOADERINGFLAG为非上传的状态
        executeUploaderTaskPool();
    }

    /**
     * 暂停当前任务 .
     *
     * @param weikeCreationTime
     */
    public void pause(long weikeCreationTime) {
        // Only the stored state changes; the pool entry and currentTask stay as they are until a
        // stage handler reports PAUSE and calls modifyUploaderTaskState, and afterwards the
        // scheduler skips this entry because its state is not UPLOADING.
        LocalWeikeEntity localWeiKeElement = WeiKeLibDBManager.getInstance(mContext).getLocalWeiKeElement(weikeCreationTime);
        localWeiKeElement.setWeikeDataUploaderState(WeikeDataUploaderStateEnum.PAUSE.getVal());
        WeiKeLibDBManager.getInstance(mContext).updateWeikeUploaderState(localWeiKeElement); // 更新数据库状态
    }

    /**
     * 删除当前任务 。正在上传的任务设置状态为DELETE并从任务池中移除，其他任务直接删除。 判断当前删除任务是否属于当前上传任务的方法依赖UPLOADERINGFLAG的状态 .
     *
     * @param weikeCreationTime
     */
    public void delete(Long weikeCreationTime) {

        // A true flag means a stage is running, so the row is only marked DELETE and left for the
        // stage handler's DELETE case to remove and to return the slot; entries not running are
        // removed from the pool and the database at once.
        if (uploaderTaskPool.get(weikeCreationTime)) { // 删除当前正在上传的任务
            LocalWeikeEntity localWeiKeElement = WeiKeLibDBManager.getInstance(mContext).getLocalWeiKeElement(weikeCreationTime);
            localWeiKeElement.setWeikeDataUploaderState(WeikeDataUploaderStateEnum.DELETE.getVal());
            WeiKeLibDBManager.getInstance(mContext).updateWeikeUploaderState(localWeiKeElement); // 更新数据库状态
            uploaderTaskPool.remove(weikeCreationTime);
        } else { // 移除暂停、失败或者等待中的任务
            uploaderTaskPool.remove(weikeCreationTime);
            WeiKeLibDBManager.getInstance(mContext).deleteLocalWeiKeElement(weikeCreationTime);
        }
    }

    /**
     * Reads unfinished entries from the database, not from uploaderTaskPool, so entries present
     * only in the pool or only in the database are reported as the database holds them.
     */
    public List<LocalWeikeEntity> get() {
        return WeiKeLibDBManager.getInstance(mContext).getNorUploaderOverWeikeElements();
    }

    /**
     * Number of upload chains counted as running, the same value passed to the task count
     * listener.
     */
    public int getCurrentTask() {
        return currentTask;
    }

    /**
     * 修改完成任务后的任务池标签 修改uploaderTaskPool 的UPLOADERINGFLAG值为NORUPLOADERINGFLAG
     *
     * @param weikeCreationTime
     */
    private void modifyUploaderTaskState(Long weikeCreationTime) { // 任务执行完毕以后修改当前上传任务池中的项目状态和当前任务数目
        // The entry stays in the pool with a false flag so resume can restart it; rerunning the
        // scheduler starts the next entry stored as UPLOADING, for example after task A fails the
        // count drops from 1 to 0 and a waiting task B is started.
        uploaderTaskPool.put(weikeCreationTime, NORUPLOADERINGFLAG);
        currentTask--;
        executeUploaderTaskPool();
    }

    /**
     * 删除上传成功的任务
     *
     * @param weikeCreationTime
     */
    private void deleteUploaderSuccessTask(Long weikeCreationTime) {
        // The count is reduced only for an entry flagged as running, so removing an entry that
        // never started leaves currentTask unchanged.
        if (uploaderTaskPool.get(weikeCreationTime)) { // 当前删除任务计数减一
            currentTask--;
        }
        // Unlike modifyUploaderTaskState, the entry is removed entirely because a finished upload
        // needs no restart; its database row is kept with state SUCCESS.
        uploaderTaskPool.remove(weikeCreationTime);

        Log.e(TAG, "=executeUploaderTask=" + uploaderTaskPool.size());

        executeUploaderTaskPool();
    }

    /**
     * 生成微课相关信息且保存于本地。 缩略图和视频目标等 .
     *
     * @param localWeikeEntity
     */
    private LocalWeikeEntity saveWeiKeDataAndUploaderVideo(LocalWeikeEntity localWeikeEntity) {
        // All three stage states start at PREPARE and the overall state at UPLOADING, which makes
        // uploaderController begin with the thumbnail stage and the scheduler treat the entry as
        // eligible.
        localWeikeEntity.setVideoThumbnailPath(ThumbnailBitmapUtils.getVideoThumbnailPath(mContext, localWeikeEntity, 0, 0));
        localWeikeEntity.setWeikeState(PathsOfWeikeUploadStateEnum.PREPARE.getVal()); // 准备阶段，并未开始上传的状态
        localWeikeEntity.setVideoThumbnailState(PathsOfWeikeUploadStateEnum.PREPARE.getVal());
        localWeikeEntity.setVideoState(PathsOfWeikeUploadStateEnum.PREPARE.getVal());
        localWeikeEntity.setWeikeDataUploaderState(WeikeDataUploaderStateEnum.UPLOADING.getVal());

        // If any step throws, the exception is only logged and the insert may be skipped; the
        // method still returns whatever the database holds for this creation time.
        try {
            File file = new File(localWeikeEntity.getVideoPath());
            // File.length returns 0 for a file that does not exist, so a missing video is stored
            // with size 0 rather than failing here.
            localWeikeEntity.setVideoSize(file.length());
            localWeikeEntity.setVideoMd5(MD5(localWeikeEntity));
            WeiKeLibDBManager.getInstance(mContext).insertElement(localWeikeEntity);
        } catch (Exception e) {
            e.printStackTrace();
            Log.e(TAG, "=saveWeiKeDataAndUploaderVideo=" + e.getMessage());
        }
        return WeiKeLibDBManager.getInstance(mContext).getLocalWeiKeElement(localWeikeEntity.getWeikeCreatTime());
    }

    /**
     * 根据上传项目的状态实现对应的操作
     *
     * @param localWeiKeElement
     */
    private void uploaderController(LocalWeikeEntity localWeiKeElement) { // 根据上传项目的状态实现对应的操作

        // 依次判断缩略图、视频、微课信息是否为success，第一个未成功的部分进行上传操作
        if (localWeiKeElement.getVideoThumbnailState() != PathsOfWeikeUploadStateEnum.SUCCESS.getVal()) { // 缩略图未上传完成的时候
            /**
             * 准备阶段，不能直接开始视频上传。 必须先上传缩略图，视频上传以后才能上传微课信息
             */
            uploaderthumbnail(localWeiKeElement.getWeikeCreatTime());
            // Starting one stage and returning keeps stages sequential: each stage's handler calls
            // uploaderController again on SUCCESS, which then reaches the next stage whose state
            // is not SUCCESS.
            return;
        }
        // Reached only after the thumbnail state is SUCCESS; when all three stages are already
        // SUCCESS, no stage is started by this method.
        if (localWeiKeElement.getVideoState() != PathsOfWeikeUploadStateEnum.SUCCESS.getVal()) {
            // 已有id时恢复上传，否则重新开始视频上传
            if (localWeiKeElement.getId() != null && localWeiKeElement.getId().length() != 0) {
                // A non-empty id on the entity selects the resume path through
                // PrepareUploaderUtil.resumeVedioUploader; a null or empty id starts the video
                // stage from preparation.
                resumeVideoUploader(localWeiKeElement.getWeikeCreatTime());
            } else {
                startVideoUploader(localWeiKeElement.getWeikeCreatTime());
            }
            return;
        }
        // The entry's data is sent last, only after both the thumbnail and video states are
        // SUCCESS.
        if (localWeiKeElement.getWeikeState() != PathsOfWeikeUploadStateEnum.SUCCESS.getVal()) {
            uploaderWeikeData(localWeiKeElement.getWeikeCreatTime());
            return;
        }

    }

    /**
     * 上传缩略图 .
     *
     * @param weikeCreationTime
     */
    private void uploaderthumbnail(final Long weikeCreationTime) {
        // The entity is reloaded so the upload utility gets the stored fields; the handler reads
        // the stage result from msg.arg2 and takes msg.obj as the entity, except in FAILURE where
        // it is read as a String.
        final LocalWeikeEntity localWeiKeEntity = WeiKeLibDBManager.getInstance(mContext).getLocalWeiKeElement(weikeCreationTime);
        UploaderVideoThumbnailUtils.uploadVideoThumbnail(mContext, localWeiKeEntity, new Handler() {

            // A Handler built with no arguments uses the Looper of the thread that creates it, so
            // these callbacks run on that thread.
            @Override
            public void handleMessage(Message msg) {

                PathsOfWeikeUploadStateEnum e = PathsOfWeikeUploadStateEnum.parse(msg.arg2);
                switch (e) {
                    // On success the slot stays held and uploaderController continues with the
                    // video stage using the entity from the message.
                    case SUCCESS: // 缩略图上传成功，继续后续上传
                        notifyVedioUploaderState((LocalWeikeEntity) msg.obj);
                        uploaderController((LocalWeikeEntity) msg.obj);
                        break;
                    // A pause frees the slot and resets the pool flag, leaving the entry in the
                    // pool for a later resume.
                    case PAUSE:
                        notifyVedioUploaderState((LocalWeikeEntity) msg.obj);
                        modifyUploaderTaskState(weikeCreationTime);
                        break;
                    // Both the thumbnail stage and the overall state are saved as FAILURE,
                    // listeners get the reloaded row, and the slot is freed so the next waiting
                    // entry can start.
                    case FAILURE: // 上传失败，记录失败状态
                        localWeiKeEntity.setVideoThumbnailState(PathsOfWeikeUploadStateEnum.FAILURE.getVal());
                        localWeiKeEntity.setWeikeDataUploaderState(WeikeDataUploaderStateEnum.FAILURE.getVal());
                        WeiKeLibDBManager.getInstance(mContext).updateWeikeUploaderState(localWeiKeEntity);
                        notifyVedioUploaderState(WeiKeLibDBManager.getInstance(mContext).getLocalWeiKeElement(localWeiKeEntity.getWeikeCreatTime()));
                        modifyUploaderTaskState(weikeCreationTime);
                        String strFail = (String) msg.obj;
                        Log.e(TAG, "=" + localWeiKeEntity.getWeikeDisplayName() + "Thumbnail uploading is failure=" + strFail + "=");
                        break;
                    // currentTask is reduced and the scheduler rerun directly instead of through
                    // modifyUploaderTaskState, because delete already removed the pool entry and
                    // that method would put it back.
                    case DELETE:// 上传被删除,
                        notifyVedioUploaderState((LocalWeikeEntity) msg.obj);
                        WeiKeLibDBManager.getInstance(mContext).deleteLocalWeiKeElement(weikeCreationTime);
                        currentTask--;
                        executeUploaderTaskPool();
                        break;
                    // Nothing is saved or notified here because stop already wrote STOP to the
                    // database; only the slot is freed.
                    case STOP: // 上传被停止，记录状态
                        Log.e(TAG, "=" + localWeiKeEntity.getWeikeDisplayName() + " task is stop!=");
                        modifyUploaderTaskState(weikeCreationTime);
                        break;
                    default:
                        break;
                }
            }
        });

    }

    /**
     * 恢复视频的上传 .
     *
     * @param weikeCreationTime
     */
    private void resumeVideoUploader(final Long weikeCreationTime) {
        // On this path only the listener's resumeVideoUploader, failPrepare and
        // maximumVideoUploadUploader callbacks have effect; its startVideoUploader callback is
        // empty.
        final LocalWeikeEntity localWeiKeElement = WeiKeLibDBManager.getInstance(mContext).getLocalWeiKeElement(weikeCreationTime);
        PrepareUploaderUtil.getInstance(mContext).resumeVedioUploader(localWeiKeElement, new PrepareUploaderUtil.IVedioUploaderListener() {
            @Override
            public void resumeVideoUploader(LocalWeikeEntity localWeikeEntity) {
                // A new upload helper is created for each run, so no helper state carries over
                // between uploads.
                UploadWeiKeVideoUtils prepareUploaderUtil = new UploadWeiKeVideoUtils();
                prepareUploaderUtil.startUploadFile(mContext, localWeikeEntity, new Handler() {
                    @Override
                    public void handleMessage(Message msg) {

                        PathsOfWeikeUploadStateEnum e = PathsOfWeikeUploadStateEnum.parse(msg.arg2);
                        switch (e) {
                            // uploaderController runs before listeners are notified and moves on
                            // to the data stage, keeping the slot held.
                            case SUCCESS:  // 视频数据上传完成，继续后续上传
                                Log.e(TAG, "=video=resumeupdate=state=SUCCESS=");
                                uploaderController((LocalWeikeEntity) msg.obj);
                                notifyVedioUploaderState((LocalWeikeEntity) msg.obj);
                                break;
                            case PAUSE:
                                notifyVedioUploaderState((LocalWeikeEntity) msg.obj);
                                modifyUploaderTaskState(weikeCreationTime);
                                break;
                            // The row is reloaded after the FAILURE write so the listener receives
                            // the stored values, and msg.obj is a String message in this case.
                            case FAILURE: // 视频数据上传失败，标记为FAILURE
                                LocalWeikeEntity localWeiKeElement = WeiKeLibDBManager.getInstance(mContext).getLocalWeiKeElement(weikeCreationTime);
                                localWeiKeElement.setWeikeDataUploaderState(WeikeDataUploaderStateEnum.FAILURE.getVal());
                                WeiKeLibDBManager.getInstance(mContext).updateWeikeUploaderState(localWeiKeElement);
                                localWeiKeElement = WeiKeLibDBManager.getInstance(mContext).getLocalWeiKeElement(weikeCreationTime);
                                modifyUploaderTaskState(weikeCreationTime);
                                notifyVedioUploaderState(localWeiKeElement);
                                String failure = (String) msg.obj;
                                Log.e(TAG, "=" + localWeiKeElement.getVideoName() + "is FAILURE=" + failure + "=");
                                break;
                            // Same handling as the thumbnail DELETE case: the row is removed and
                            // the slot returned without re-adding the pool entry.
                            case DELETE:
                                notifyVedioUploaderState((LocalWeikeEntity) msg.obj);
                                WeiKeLibDBManager.getInstance(mContext).deleteLocalWeiKeElement(weikeCreationTime);
                                currentTask--;
                                executeUploaderTaskPool();
                                break;
                            case STOP:
                                Log.e(TAG, "=" + localWeikeEntity.getWeikeDisplayName() + " task is stopped!=");
                                modifyUploaderTaskState(weikeCreationTime);
                                break;
                            // Progress reports only notify listeners; the slot and pool flag are
                            // unchanged.
                            case UPLOADING:
                                notifyVedioUploaderState((LocalWeikeEntity) msg.obj);
                                break;
                            // When the upload limit is reached the entry is saved as PAUSE, the
                            // slot is freed, and the String in msg.obj is shown as a short toast
                            // on the current activity.
                            case PASSUPCOUNT: // 上传路数达到上限，更改数据状态为PAUSE
                                LocalWeikeEntity element = WeiKeLibDBManager.getInstance(mContext).getLocalWeiKeElement(weikeCreationTime);
                                element.setWeikeDataUploaderState(WeikeDataUploaderStateEnum.PAUSE.getVal());
                                WeiKeLibDBManager.getInstance(mContext).updateWeikeUploaderState(element);
                                element = WeiKeLibDBManager.getInstance(mContext).getLocalWeiKeElement(weikeCreationTime);
                                modifyUploaderTaskState(weikeCreationTime);
                                notifyVedioUploaderState(element);
                                String notice = (String) msg.obj;
                                Toast.makeText(ActivityManager.getCurrentActivity(), notice, Toast.LENGTH_SHORT).show();
                                break;
                            default:
                                break;
                        }
                    }
                });
            }

            @Override
            public void startVideoUploader(LocalWeikeEntity localWeikeEntity) {
            }

            // Preparation failure marks the entity passed in as FAILURE, then notifies with the
            // reloaded row and frees the slot.
            @Override
            public void failPrepare(LocalWeikeEntity localWeikeEntity, String message) {
                Log.e(TAG, "=resumeVideoUploader=is failure=" + message);
                localWeikeEntity.setWeikeDataUploaderState(WeikeDataUploaderStateEnum.FAILURE.getVal());
                WeiKeLibDBManager.getInstance(mContext).updateWeikeUploaderState(localWeikeEntity);
                LocalWeikeEntity localWeiKeElement = WeiKeLibDBManager.getInstance(mContext).getLocalWeiKeElement(weikeCreationTime);
                modifyUploaderTaskState(weikeCreationTime);
                notifyVedioUploaderState(localWeiKeElement);
            }

            // On this resume path an upload limit marks the entry FAILURE, notifies listeners,
            // frees the slot and shows the notice as a toast.
            @Override
            public void maximumVideoUploadUploader(String notice) {
                LocalWeikeEntity localWeiKeEntity = WeiKeLibDBManager.getInstance(mContext).getLocalWeiKeElement(weikeCreationTime);
                localWeiKeEntity.setWeikeDataUploaderState(WeikeDataUploaderStateEnum.FAILURE.getVal());
                WeiKeLibDBManager.getInstance(mContext).updateWeikeUploaderState(localWeiKeEntity);
                localWeiKeEntity = WeiKeLibDBManager.getInstance(mContext).getLocalWeiKeElement(weikeCreationTime);
                notifyVedioUploaderState(localWeiKeEntity);
                modifyUploaderTaskState(weikeCreationTime);
                Toast.makeText(ActivityManager.getCurrentActivity(), notice, Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * 进行视频的预处理及上传阶段
     *
     * @param weikeCreationTime
     */
    private void startVideoUploader(final Long weikeCreationTime) {
        // On this path only the listener's startVideoUploader, failPrepare and
        // maximumVideoUploadUploader callbacks have effect; its resumeVideoUploader callback is
        // empty.
        final LocalWeikeEntity localWeiKeElement = WeiKeLibDBManager.getInstance(mContext).getLocalWeiKeElement(weikeCreationTime);
        PrepareUploaderUtil.getInstance(mContext).prepareVedioUploader(localWeiKeElement, new PrepareUploaderUtil.IVedioUploaderListener() {
            @Override
            public void startVideoUploader(LocalWeikeEntity localWeikeEntity) {
                Log.e(TAG, "=startVideoUploader=");
                UploadWeiKeVideoUtils prepareUploaderUtil = new UploadWeiKeVideoUtils();
                prepareUploaderUtil.startUploadFile(mContext, localWeikeEntity, new Handler() {
                    @Override
                    public void handleMessage(Message msg) {
                        super.handleMessage(msg);
                        PathsOfWeikeUploadStateEnum e = PathsOfWeikeUploadStateEnum.parse(msg.arg2);
                        switch (e) {
                            // Listeners are notified first, then uploaderController continues with
                            // the data stage while the slot stays held.
                            case SUCCESS:  // 视频数据上传完成，继续后续上传
                                Log.e(TAG, "=video==resumeupdate=state=SUCCESS=");
                                notifyVedioUploaderState((LocalWeikeEntity) msg.obj);
                                uploaderController((LocalWeikeEntity) msg.obj);
                                break;
                            case PAUSE:
                                notifyVedioUploaderState((LocalWeikeEntity) msg.obj);
                                modifyUploaderTaskState(weikeCreationTime);
                                break;
                            // The stored row is marked FAILURE and reloaded before notifying; the
                            // log line also includes the video target from that row.
                            case FAILURE: // 视频数据上传失败，标记为FAILURE
                                LocalWeikeEntity localWeiKeElement = WeiKeLibDBManager.getInstance(mContext).getLocalWeiKeElement(weikeCreationTime);
                                localWeiKeElement.setWeikeDataUploaderState(WeikeDataUploaderStateEnum.FAILURE.getVal());
                                WeiKeLibDBManager.getInstance(mContext).updateWeikeUploaderState(localWeiKeElement);
                                localWeiKeElement = WeiKeLibDBManager.getInstance(mContext).getLocalWeiKeElement(weikeCreationTime);
                                notifyVedioUploaderState(localWeiKeElement);
                                modifyUploaderTaskState(weikeCreationTime);
                                String failure = (String) msg.obj;
                                Log.e(TAG, "=" + localWeiKeElement.getVideoName() + "is FAILURE+" + failure + "=" + String.valueOf(localWeiKeElement.getVideoTarget()));
                                break;
                            case DELETE:
                                notifyVedioUploaderState((LocalWeikeEntity) msg.obj);
                                WeiKeLibDBManager.getInstance(mContext).deleteLocalWeiKeElement(weikeCreationTime);
                                currentTask--;
                                executeUploaderTaskPool();
                                break;
                            case STOP:
                                Log.e(TAG, "=" + localWeikeEntity.getWeikeDisplayName() + " task is stopped!=");
                                modifyUploaderTaskState(weikeCreationTime);
                                break;
                            case UPLOADING:
                                notifyVedioUploaderState((LocalWeikeEntity) msg.obj);
                                break;
                            // Reaching the upload limit saves PAUSE, frees the slot, notifies and
                            // shows the String in msg.obj as a toast.
                            case PASSUPCOUNT: // 上传已到上限，状态更改为PAUSE
                                LocalWeikeEntity element = WeiKeLibDBManager.getInstance(mContext).getLocalWeiKeElement(weikeCreationTime);
                                element.setWeikeDataUploaderState(WeikeDataUploaderStateEnum.PAUSE.getVal());
                                WeiKeLibDBManager.getInstance(mContext).updateWeikeUploaderState(element);
                                element = WeiKeLibDBManager.getInstance(mContext).getLocalWeiKeElement(weikeCreationTime);
                                modifyUploaderTaskState(weikeCreationTime);
                                notifyVedioUploaderState(element);
                                String notice = (String) msg.obj;
                                Toast.makeText(ActivityManager.getCurrentActivity(), notice, Toast.LENGTH_SHORT).show();
                                break;
                            default:
                                break;
                        }
                    }
                });
            }

            @Override
            public void resumeVideoUploader(LocalWeikeEntity localWeikeEntity) {
            }

            @Override
            public void failPrepare(LocalWeikeEntity localWeikeEntity, String message) {
                Log.e(TAG, "=startVideoUploader=failPrepare=" + message);
                localWeikeEntity.setWeikeDataUploaderState(WeikeDataUploaderStateEnum.FAILURE.getVal());
                WeiKeLibDBManager.getInstance(mContext).updateWeikeUploaderState(localWeikeEntity);
                LocalWeikeEntity localWeiKeElement = WeiKeLibDBManager.getInstance(mContext).getLocalWeiKeElement(weikeCreationTime);
                notifyVedioUploaderState(localWeiKeElement);
                modifyUploaderTaskState(weikeCreationTime);
            }

            @Override
            public void maximumVideoUploadUploader(String notice) {
                // On this start path an upload limit marks the entry PAUSE rather than FAILURE,
                // then shows the notice, notifies and frees the slot.
                LocalWeikeEntity localWeiKeEntity = WeiKeLibDBManager.getInstance(mContext).getLocalWeiKeElement(weikeCreationTime);
                localWeiKeEntity.setWeikeDataUploaderState(WeikeDataUploaderStateEnum.PAUSE.getVal());
                WeiKeLibDBManager.getInstance(mContext).updateWeikeUploaderState(localWeiKeEntity);
                localWeiKeEntity = WeiKeLibDBManager.getInstance(mContext).getLocalWeiKeElement(weikeCreationTime);
                Toast.makeText(ActivityManager.getCurrentActivity(), notice, Toast.LENGTH_SHORT).show();
                notifyVedioUploaderState(localWeiKeEntity);
                modifyUploaderTaskState(weikeCreationTime);
            }

        });
    }

    /**
     * 上传微课信息 .
     *
     * @param weikeCreationTime
     */
    private void uploaderWeikeData(final Long weikeCreationTime) {
        // Final stage, reached only when thumbnail and video states are SUCCESS; the handler again
        // reads the result from msg.arg2.
        final LocalWeikeEntity localWeiKeEntity = WeiKeLibDBManager.getInstance(mContext).getLocalWeiKeElement(weikeCreationTime);
        SaveWeiKeUtils.saveWeiKe(mContext, localWeiKeEntity, new Handler() {

            @Override
            public void handleMessage(Message msg) {
                PathsOfWeikeUploadStateEnum e = PathsOfWeikeUploadStateEnum.parse(msg.arg2);
                switch (e) {
                    // The overall state becomes SUCCESS in the database, listeners get the
                    // reloaded row, and deleteUploaderSuccessTask removes the pool entry and frees
                    // the slot.
                    case SUCCESS: { // 上传已成功，从任务池中移除
                        LocalWeikeEntity uploadedEntity = (LocalWeikeEntity) msg.obj;

                        uploadedEntity.setWeikeDataUploaderState(WeikeDataUploaderStateEnum.SUCCESS.getVal());

                        WeiKeLibDBManager.getInstance(mContext).updateWeikeUploaderState(uploadedEntity);
                        notifyVedioUploaderState(WeiKeLibDBManager.getInstance(mContext).getLocalWeiKeElement(uploadedEntity.getWeikeCreatTime()));
                        deleteUploaderSuccessTask(weikeCreationTime);
                        break;
                    }
                    case PAUSE: {
                        LocalWeikeEntity pausedEntity = (LocalWeikeEntity) msg.obj;
                        pausedEntity.setWeikeDataUploaderState(WeikeDataUploaderStateEnum.PAUSE.getVal());
                        WeiKeLibDBManager.getInstance(mContext).updateWeikeUploaderState(pausedEntity);
                        notifyVedioUploaderState(WeiKeLibDBManager.getInstance(mContext).getLocalWeiKeElement(pausedEntity.getWeikeCreatTime()));
                        modifyUploaderTaskState(weikeCreationTime);
                        break;
                    }
                    // msg.obj is a String here, so the row is looked up through the creation time
                    // of the entity captured when this stage started.
                    case FAILURE: { // 上传失败，记录失败状态
                        LocalWeikeEntity localWeiKeElement = WeiKeLibDBManager.getInstance(mContext).getLocalWeiKeElement(localWeiKeEntity.getWeikeCreatTime());
                        localWeiKeElement.setWeikeDataUploaderState(WeikeDataUploaderStateEnum.FAILURE.getVal());
                        WeiKeLibDBManager.getInstance(mContext).updateWeikeUploaderState(localWeiKeElement);
                        notifyVedioUploaderState(WeiKeLibDBManager.getInstance(mContext).getLocalWeiKeElement(localWeiKeElement.getWeikeCreatTime()));

                        String strFail = (String) msg.obj;
                        Log.e(TAG, "=uploaderWeikeData=" + strFail);
                        modifyUploaderTaskState(weikeCreationTime);
                        break;
                    }
                    // The pool entry was already removed by delete, so the slot is returned
                    // directly before the scheduler is rerun.
                    case DELETE:// 上传被删除,
                        notifyVedioUploaderState((LocalWeikeEntity) msg.obj);
                        WeiKeLibDBManager.getInstance(mContext).deleteLocalWeiKeElement(weikeCreationTime);
                        currentTask--;
                        executeUploaderTaskPool();
                        break;
                    case STOP: // 上传被停止，记录状态
                        Log.e(TAG, "=" + localWeiKeEntity.getWeikeDisplayName() + " task is stopped!=");
                        modifyUploaderTaskState(weikeCreationTime);
                        break;
                    default:
                        break;
                }
            }
        });
    }

    /**
     * Returns the hex MD5 of at most the first 256 bytes of the video file, or null when the file
     * cannot be opened or the MD5 algorithm is unavailable.
     */
    private String MD5(LocalWeikeEntity localWeikeElement) {
        MessageDigest md5 = null;
        File file = new File(localWeikeElement.getVideoPath());
        FileInputStream fileInputStream = null;
        try {
            fileInputStream = new FileInputStream(file);
        } catch (FileNotFoundException e) {
            e.printStackTrace();
            Log.e(TAG, e.getMessage());
            return null;
        }

        // The whole 256-byte buffer is hashed later, so for a 100-byte file the digest covers
        // those 100 bytes followed by 156 zero bytes.
        byte[] buffer = new byte[256];

        try {
            // The number of bytes actually read is not checked; a read error is only logged and
            // the buffer is still hashed.
            fileInputStream.read(buffer, 0, 256); // 读取文件前256个字节进行检测
        } catch (IOException e) {
            e.printStackTrace();
            Log.e(TAG, e.getMessage());
        } finally {
            try {
                // The stream is closed in every case after the single read, before hashing begins.
                fileInputStream.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }

        try {
            md5 = MessageDigest.getInstance("MD5");
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        }
        if (md5 == null) {
            return null;
        }

        md5.update(buffer);
        byte[] messageDigest = md5.digest();
        StringBuffer hexString = new StringBuffer();
        for (int i = 0; i < messageDigest.length; i++) {
            // Masking with 0xFF stops sign extension: byte -1 becomes 255 and prints as "ff",
            // while byte 10 prints as "a" and is padded to "0a", so the 16 digest bytes always
            // give 32 hex characters.
            String hex = Integer.toHexString(0xFF & messageDigest[i]);
            if (hex.length() < 2)
                hexString.append(0);
            hexString.append(hex);
        }
        Log.e(TAG, localWeikeElement.getVideoName() + "=MD5=" + hexString.toString());

        return hexString.toString();

    }

    /**
     * 通知该微课注册的第一个监听器当前上传状态，有监听器时返回true .
     *
     * @param localWeiKeElement
     */
    private synchronized boolean notifyVedioUploaderState(LocalWeikeEntity localWeiKeElement) {
        // Only the listener set for this entry's creation time is used, and from it only the
        // element a HashSet iterator yields first, whose order is not defined; the stored overall
        // state chooses which listener method is called.
        if (iWeiKeUploaderStateListeners != null && !iWeiKeUploaderStateListeners.isEmpty() && iWeiKeUploaderStateListeners.containsKey(localWeiKeElement.getWeikeCreatTime())) {// 找到对应的行，做转换
            Iterator<IWeiKeUploaderStateListener> iterator = iWeiKeUploaderStateListeners.get(localWeiKeElement.getWeikeCreatTime()).iterator();
            if (iterator.hasNext()) {
                WeikeDataUploaderStateEnum e = WeikeDataUploaderStateEnum.parse(localWeiKeElement.getWeikeDataUploaderState());
                switch (e) {
                    case UPLOADING:
                        iterator.next().uploading(localWeiKeElement);
                        break;
                    case PAUSE:
                        iterator.next().pause(localWeiKeElement);
                        break;
                    case SUCCESS:
                        iterator.next().success(localWeiKeElement);
                        break;
                    case FAILURE:
                        iterator.next().failure(localWeiKeElement);
                        break;
                    case DELETE:
                        iterator.next().delete(localWeiKeElement);
                        break;
                    // States without a case, such as STOP, call no listener method, yet the method
                    // still returns true.
                    default:
                        break;
                }
                return true;
            }
        }
        return false;
    }

    /**
     * @param weikeCreationTime
     * @param iVedioUploaderStateListener 注册 使用map结构 对应的微课创建时间对应了 该微课对应的多个监听事件
     */
    public void registerIVedioUploaderStateListener(Long weikeCreationTime, IWeiKeUploaderStateListener iVedioUploaderStateListener) {
        // The set for a creation time is created on first registration; adding the same listener
        // twice keeps one copy because the set is a HashSet.
        Set<IWeiKeUploaderStateListener> iVedioUploaderStateListenerSet = iWeiKeUploaderStateListeners.get(weikeCreationTime);
        if (iVedioUploaderStateListenerSet == null) {
            iVedioUploaderStateListenerSet = new HashSet<IWeiKeUploaderStateListener>();
            iWeiKeUploaderStateListeners.put(weikeCreationTime, iVedioUploaderStateListenerSet);
        }
        iVedioUploaderStateListenerSet.add(iVedioUploaderStateListener);
    }

    public void unregisterIVedioUploaderStateListener(Long weikeCreationTime, IWeiKeUploaderStateListener iVedioUploaderStateListener) {
        // Emptied sets stay in the map, so notifyVedioUploaderState later finds the key but no
        // listener and returns false.
        Set<IWeiKeUploaderStateListener> iVedioUploaderStateListenerSet = iWeiKeUploaderStateListeners.get(weikeCreationTime);
        if (iVedioUploaderStateListenerSet != null && !iVedioUploaderStateListenerSet.isEmpty()) {
            iVedioUploaderStateListenerSet.remove(iVedioUploaderStateListener);
        }
    }

    /**
     * @param iWeiKeUploaderTaskCountListener
     */
    public void setiWeiKeUploaderTaskCountListener(IWeiKeUploaderTaskCountListener iWeiKeUploaderTaskCountListener) {
        // Holds a single listener that each call replaces; passing null stops count reports from
        // executeUploaderTaskPool.
        this.iWeiKeUploaderTaskCountListener = iWeiKeUploaderTaskCountListener;
    }

}
