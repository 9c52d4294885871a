/*
 * Singleton front end over WeiKeLibDao, passing the Context captured on first use to each DAO
 * call. Every method catches any exception, logs it, and reports failure as false, null or an
 * empty result, or says nothing. Reads load the whole table and filter it in memory. Filtering
 * uses the creation time in milliseconds, which serves as the record key, or the upload state.
 */
package net.ralrivel.project.wisdom.function.teacher.weclass.uploaderfile.db;

import android.content.Context;
import android.util.Log;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import net.ralrivel.project.wisdom.dictionary.WeikeDataUploaderStateEnum;
import net.ralrivel.project.wisdom.entity.LocalWeikeEntity;

public class WeiKeLibDBManager {
    private String TAG = "=WeiKeLibDBManager=";

    /**
     * Captured only when the singleton is first created and reused for every DAO call.
     */
    private static Context mContext;
    private static WeiKeLibDBManager instance;

    public static WeiKeLibDBManager getInstance(Context context) {
        if (instance == null) {
            instance = new WeiKeLibDBManager();
            // Only the first caller's context is kept; contexts passed later are ignored.
            mContext = context;
        }
        return instance;
    }

    /**
     * 插入简要信息
     * @param localWeike
     * @return
     */
    public boolean insertElement(LocalWeikeEntity localWeike) {
        try {
            // Returns false only when the DAO throws. SQLiteDatabase.insert reports constraint
            // failures by returning -1 instead, so those still return true.
            WeiKeLibDao.insert(mContext, localWeike);
        } catch (Exception e) {
            e.printStackTrace();
            Log.e(TAG, "=insertElement=" + e.getMessage());
            return false;
        }
        return true;
    }

    /**
     * 修改视频缩略图信息
     * @param localWeike
     */
    public void uploaderThumbnailInfo(LocalWeikeEntity localWeike) {
        try {
            // Writes the thumbnail web path, name, URL and state for rows matching the entity's
            // creation time.
            WeiKeLibDao.updataThumbnailInfo(mContext, localWeike);
        } catch (Exception e) {
            e.printStackTrace();
            Log.e(TAG, "=uploaderThumbnailInfo=" + e.getMessage());
        }
    }

    /**
     * 修改微课数据上传状态
     * @param localWeike
     */
    public void updateWeikeUploaderState(LocalWeikeEntity localWeike) {
        try {
            // Writes the lesson, video, thumbnail and upload state columns together for the
            // entity's creation time.
            WeiKeLibDao.updateDataUploaderState(mContext, localWeike);
        } catch (Exception e) {
            e.printStackTrace();
            Log.e(TAG, "=updateWeiKeUploaderState=" + e.getMessage());
        }
    }

    /**
     * 修改视频详细信息
     * @return
     */
    public boolean updateWeiKeVideoInfoState(LocalWeikeEntity localWeike) {
        try {
            // Updates the id and video columns. Returns true even when no row has that creation
            // time.
            WeiKeLibDao.updateVideoState(mContext, localWeike);
        } catch (Exception e) {
            e.printStackTrace();
            Log.e(TAG, "=updateWeiKeVideoInfoState=" + e.getMessage());
            return false;
        }
        return true;
    }

    /**
     * 删除本地微课
     * @param weikeCreatTime
     * @return
     */
    public boolean deleteLocalWeiKeElement(long weikeCreatTime) {
        try {
            // Deletes every row with exactly this creation time. Returns true even when none
            // matched.
            WeiKeLibDao.deleteLocalWeiKeItem(mContext, weikeCreatTime);
        } catch (Exception e) {
            e.printStackTrace();
            Log.e(TAG, "=deleteLocalWeiKeElement=" + e.getMessage());
            return false;
        }
        return true;
    }

    public boolean deleteLocalWeiKeElement(Date date) {
        try {
            // date.getTime() gives milliseconds, matching the stored creation times. A null date
            // throws inside the try, so the method returns false.
            WeiKeLibDao.deleteLocalWeiKeItem(mContext, date.getTime());
        } catch (Exception e) {
            e.printStackTrace();
            Log.e(TAG, "+deleteLocalWeiKeElement=" + e.getMessage());
            return false;
        }
        return true;
    }

    /**
     * 设置当前微课上传状态为已停止
     * @param weikeCreatTime
     */
    public void stopWeiKeUploader(long weikeCreatTime) {
        try {
            // Marks the row's upload state as STOP. Failures are only printed, never returned.
            WeiKeLibDao.stopLocalWeikeUploader(mContext, weikeCreatTime);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 取得本地某段时间的微课资源
     * @param startTime
     * @param endTime
     * @return
     */
    public List<LocalWeikeEntity> getLocalWeiKesAtSomeTime(Date startTime, Date endTime) {
        // Keeps rows with startTime <= creation time < endTime. Example: start 1000 and end 2000
        // include 1000 and 1999 but not 2000.
        List<LocalWeikeEntity> currentMonthWeikes = new ArrayList<>();
        List<LocalWeikeEntity> allWeikes = new ArrayList<>();

        try {
            // If the query throws, allWeikes stays the empty list, so the method returns an empty
            // list rather than null.
            allWeikes = WeiKeLibDao.queryLocalWeiKeLib(mContext);
        } catch (Exception e) {
            e.printStackTrace();
            Log.e(TAG, e.getMessage());
        }

        for (LocalWeikeEntity localWeikeEntity : allWeikes) {
            if (localWeikeEntity.getWeikeCreatTime() < endTime.getTime() && localWeikeEntity.getWeikeCreatTime() >= startTime.getTime()) {
                currentMonthWeikes.add(localWeikeEntity);
            }
        }

        return currentMonthWeikes;
    }

    /**
     * 检查本地某段时间内是否有微课资源
     * @param startTime
     * @param endTime
     * @return
     */
    public boolean hasWeiKeAtSomePoint(Date startTime, Date endTime) {
        // Uses the same half-open range as getLocalWeiKesAtSomeTime, and returns on the first
        // match without scanning further.
        List<LocalWeikeEntity> allWeikes = new ArrayList<>();

        try {
            allWeikes = WeiKeLibDao.queryLocalWeiKeLib(mContext);
        } catch (Exception e) {
            e.printStackTrace();
            Log.e(TAG, e.getMessage());
        }

        for (LocalWeikeEntity localWeikeEntity : allWeikes) {
            if (localWeikeEntity.getWeikeCreatTime() < endTime.getTime() && localWeikeEntity.getWeikeCreatTime() >= startTime.getTime()) {
                return true;
            }
        }

        return false;
    }

    /**
     * 通过微课创建时间取得对应的微课摘要对象
     * @param weikeCreatTime
     * @return
     */
    public LocalWeikeEntity getLocalWeiKeElement(long weikeCreatTime) {
        // Returns the first row whose creation time equals the argument. Returns null when none
        // does or when the query fails.
        List<LocalWeikeEntity> localWeikeEntityList;

        try {
            localWeikeEntityList = WeiKeLibDao.queryLocalWeiKeLib(mContext);
            for (LocalWeikeEntity localWeikeEntity : localWeikeEntityList) {
                if (localWeikeEntity.getWeikeCreatTime() == weikeCreatTime) {
                    return localWeikeEntity;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            Log.e(TAG, "=getLocalWeiKeElement=" + e.getMessage());
        }
        return null;
    }

    /**
     * 取得没有上传完成的微课（拥有上传状态的微课）
     * @return
     */
    public List<LocalWeikeEntity> getNorUploaderOverWeikeElements() {
        // Keeps every state except SUCCESS and DELETE, so STOP and unset states are returned too.
        // A failed query yields an empty list.
        List<LocalWeikeEntity> norUploaderOverWeike = new ArrayList<>();
        List<LocalWeikeEntity> allWeikeEntities = new ArrayList<>();

        try {
            allWeikeEntities = WeiKeLibDao.queryLocalWeiKeLib(mContext);
        } catch (Exception e) {
            e.printStackTrace();
            Log.e(TAG, "=getNorUploaderOverWeikeElements=" + e.getMessage());
        }

        for (LocalWeikeEntity localWeikeEntity : allWeikeEntities) {
            if (localWeikeEntity.getWeikeDataUploaderState() == WeikeDataUploaderStateEnum.SUCCESS.getVal()
                    || localWeikeEntity.getWeikeDataUploaderState() == WeikeDataUploaderStateEnum.DELETE.getVal()) {
                continue;
            }
            norUploaderOverWeike.add(localWeikeEntity);
        }

        return norUploaderOverWeike;
    }
}
