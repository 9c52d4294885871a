/*
 * Maps LocalWeikeEntity objects to and from the weikelib table. The column-name constants here
 * also build the CREATE statement in WeiKeLibDBHelper. Every method is static synchronized, so all
 * calls lock on the class and run one at a time. Each write method takes a writable database from
 * the cached helper, runs one statement keyed by creation time, then closes the database.
 * queryLocalWeiKeLib reads every row into a new list and closes only its cursor.
 */
package net.ralrivel.project.wisdom.function.teacher.weclass.uploaderfile.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.util.ArrayList;
import java.util.List;

import net.ralrivel.project.wisdom.dictionary.WeikeDataUploaderStateEnum;
import net.ralrivel.project.wisdom.entity.LocalWeikeEntity;

public class WeiKeLibDao {
    /**
     * Renaming the table or any column below also changes the CREATE statement. Existing databases
     * keep their old schema because onUpgrade is empty.
     */
    public static final String WEIKELIB_TABLE_NAME = "weikelib";

    /**
     * Every update and delete in this class matches rows on this column, using the creation time
     * in milliseconds.
     */
    public static final String WEIKE_CREAT_TIME = "weike_creat_time";
    public static final String WEIKE_REMARK = "weike_remark";
    public static final String WEIKE_DISPLAY_NAME = "weike_display_name";
    public static final String WEIKE_ISSHARE = "weike_isshare";
    public static final String WEIKE_STATE = "weike_state";

    public static final String ID = "id";

    public static final String VIDEO_NAME = "video_name";
    public static final String VIDEO_PATH = "video_path";
    public static final String VIDEO_SIZE = "video_size";
    public static final String VIDEO_TARGET = "video_target";
    public static final String VIDEO_STATE = "video_state";
    public static final String VIDEO_MD5 = "video_md5";

    public static final String VIDEOTHUMBNAILPATH = "video_Thumbnail_path";
    public static final String VIDEOTHUMBNAILWEBPATH = "videoThumbnailWebPath";
    public static final String VIDEOTHUMBNAILNAME = "videoThumbnailName";
    public static final String VIDEOTHUMBNAILURL = "videoThumbnailUrl";
    public static final String VIDEOTHUMBNAILSTATE = "videoThumbnailState";

    public static final String WEIKEDATAUPLOADERSTATE = "weikedatauploaderstate";

    /**
     * Writes all eighteen columns from the entity. The NOT NULL columns are creation time, remark,
     * display name, share flag, video name and video path.
     */
    public static synchronized void insert(Context context, LocalWeikeEntity localWeiKeEntity) throws Exception {
        // The context only matters on the very first getInstance call for the process; afterwards
        // the cached helper is used.
        SQLiteDatabase db = WeiKeLibDBHelper.getInstance(context).getWritableDatabase();

        ContentValues contentValues = new ContentValues();
        contentValues.put(WEIKE_CREAT_TIME, localWeiKeEntity.getWeikeCreatTime());
        contentValues.put(WEIKE_REMARK, localWeiKeEntity.getWeikeRemark());
        contentValues.put(WEIKE_DISPLAY_NAME, localWeiKeEntity.getWeikeDisplayName());
        contentValues.put(WEIKE_ISSHARE, localWeiKeEntity.getWeikeIsshare());
        contentValues.put(WEIKE_STATE, localWeiKeEntity.getWeikeState());
        contentValues.put(ID, localWeiKeEntity.getId());
        contentValues.put(VIDEO_NAME, localWeiKeEntity.getVideoName());
        contentValues.put(VIDEO_PATH, localWeiKeEntity.getVideoPath());
        contentValues.put(VIDEO_SIZE, localWeiKeEntity.getVideoSize());
        contentValues.put(VIDEO_TARGET, localWeiKeEntity.getVideoTarget());
        contentValues.put(VIDEO_STATE, localWeiKeEntity.getVideoState());
        contentValues.put(VIDEO_MD5, localWeiKeEntity.getVideoMd5());
        contentValues.put(VIDEOTHUMBNAILPATH, localWeiKeEntity.getVideoThumbnailPath());
        contentValues.put(VIDEOTHUMBNAILWEBPATH, localWeiKeEntity.getVideoThumbnailWebPath());
        contentValues.put(VIDEOTHUMBNAILNAME, localWeiKeEntity.getVideoThumbnailName());
        contentValues.put(VIDEOTHUMBNAILURL, localWeiKeEntity.getVideoThumbnailUrl());
        contentValues.put(VIDEOTHUMBNAILSTATE, localWeiKeEntity.getVideoThumbnailState());
        contentValues.put(WEIKEDATAUPLOADERSTATE, localWeiKeEntity.getWeikeDataUploaderState());
        // A null in a NOT NULL column makes insert return -1 and log the error instead of
        // throwing, so no exception reaches the caller.
        db.insert(WEIKELIB_TABLE_NAME, null, contentValues);
        // Closing after each write means the next method reopens the database through
        // getWritableDatabase.
        db.close();
    }

    public static synchronized void updataThumbnailInfo(Context context, LocalWeikeEntity localWeiKeEntity) throws Exception {
        SQLiteDatabase db = WeiKeLibDBHelper.getInstance(context).getWritableDatabase();

        ContentValues contentValues = new ContentValues();
        // The local thumbnail path is left untouched; only the web-facing thumbnail fields and its
        // state change.
        contentValues.put(VIDEOTHUMBNAILWEBPATH, localWeiKeEntity.getVideoThumbnailWebPath());
        contentValues.put(VIDEOTHUMBNAILNAME, localWeiKeEntity.getVideoThumbnailName());
        contentValues.put(VIDEOTHUMBNAILURL, localWeiKeEntity.getVideoThumbnailUrl());
        contentValues.put(VIDEOTHUMBNAILSTATE, localWeiKeEntity.getVideoThumbnailState());

        // The creation time is bound as a string. The column's INTEGER affinity converts it, so
        // "1500" matches a stored 1500.
        db.update(WEIKELIB_TABLE_NAME, contentValues, WEIKE_CREAT_TIME + "=?", new String[]{String.valueOf(localWeiKeEntity.getWeikeCreatTime())});
        db.close();
    }

    public static synchronized void updateVideoState(Context context, LocalWeikeEntity localWeiKeEntity) throws Exception {
        SQLiteDatabase db = WeiKeLibDBHelper.getInstance(context).getWritableDatabase();

            ContentValues contentValues = new ContentValues();
            // Replaces the id and the six video columns; lesson text, thumbnail and upload state
            // are unchanged.
            contentValues.put(ID, localWeiKeEntity.getId());
            contentValues.put(VIDEO_NAME, localWeiKeEntity.getVideoName());
            contentValues.put(VIDEO_PATH, localWeiKeEntity.getVideoPath());
            contentValues.put(VIDEO_SIZE, localWeiKeEntity.getVideoSize());
            contentValues.put(VIDEO_TARGET, localWeiKeEntity.getVideoTarget());
            contentValues.put(VIDEO_STATE, localWeiKeEntity.getVideoState());
            contentValues.put(VIDEO_MD5, localWeiKeEntity.getVideoMd5());
            db.update(WEIKELIB_TABLE_NAME, contentValues, WEIKE_CREAT_TIME + "=?", new String[]{String.valueOf(localWeiKeEntity.getWeikeCreatTime())});

        db.close();
    }

    public static synchronized void updateDataUploaderState(Context context, LocalWeikeEntity localWeiKeEntity) throws Exception {
        SQLiteDatabase db = WeiKeLibDBHelper.getInstance(context).getWritableDatabase();

        ContentValues contentValues = new ContentValues();
        // Updates only the four state columns, so one call moves lesson, video, thumbnail and
        // upload state together.
        contentValues.put(WEIKE_STATE, localWeiKeEntity.getWeikeState());
        contentValues.put(VIDEO_STATE, localWeiKeEntity.getVideoState());
        contentValues.put(VIDEOTHUMBNAILSTATE, localWeiKeEntity.getVideoThumbnailState());
        contentValues.put(WEIKEDATAUPLOADERSTATE, localWeiKeEntity.getWeikeDataUploaderState());
        db.update(WEIKELIB_TABLE_NAME, contentValues, WEIKE_CREAT_TIME + "=?", new String[]{String.valueOf(localWeiKeEntity.getWeikeCreatTime())});

        db.close();
    }

    public static synchronized void deleteLocalWeiKeItem(Context context, long weikeCreatTime) throws Exception {
        SQLiteDatabase db = WeiKeLibDBHelper.getInstance(context).getWritableDatabase();

        // Removes every row with this creation time. Zero matches completes without error.
        db.delete(WEIKELIB_TABLE_NAME, WEIKE_CREAT_TIME + "=?", new String[]{String.valueOf(weikeCreatTime)});

        db.close();
    }

    public static synchronized void stopLocalWeikeUploader(Context context, long weikeCreatTime) throws Exception {
        SQLiteDatabase db = WeiKeLibDBHelper.getInstance(context).getWritableDatabase();

        ContentValues contentValues = new ContentValues();
        // Sets only the upload state to STOP, keeping all other columns, including the other state
        // fields, as they were.
        contentValues.put(WEIKEDATAUPLOADERSTATE, WeikeDataUploaderStateEnum.STOP.getVal());

        db.update(WEIKELIB_TABLE_NAME, contentValues, WEIKE_CREAT_TIME + "=?", new String[]{String.valueOf(weikeCreatTime)});

        db.close();
    }

    public static synchronized List<LocalWeikeEntity> queryLocalWeiKeLib(Context context) throws Exception {
        List<LocalWeikeEntity> localWeikeList = new ArrayList<>();
        // The readable database handle is not closed by this method; only the cursor is.
        SQLiteDatabase db = WeiKeLibDBHelper.getInstance(context).getReadableDatabase();

        // No selection, grouping or ORDER BY clause, so all rows come back in no guaranteed order.
        // Callers filter them in memory.
        Cursor cursor = db.query(WEIKELIB_TABLE_NAME, null, null, null, null, null, null);

        while (cursor.moveToNext()) {
            LocalWeikeEntity localWeikeEntity = new LocalWeikeEntity();
            // Column indexes are looked up by name for each row, so this mapping does not depend
            // on the column order in the CREATE statement.
            localWeikeEntity.setWeikeCreatTime(cursor.getLong(cursor.getColumnIndex(WEIKE_CREAT_TIME)));
            localWeikeEntity.setWeikeRemark(cursor.getString(cursor.getColumnIndex(WEIKE_REMARK)));
            localWeikeEntity.setWeikeDisplayName(cursor.getString(cursor.getColumnIndex(WEIKE_DISPLAY_NAME)));
            localWeikeEntity.setWeikeIsshare(cursor.getInt(cursor.getColumnIndex(WEIKE_ISSHARE)));
            localWeikeEntity.setWeikeState(cursor.getInt(cursor.getColumnIndex(WEIKE_STATE)));
            localWeikeEntity.setId(cursor.getString(cursor.getColumnIndex(ID)));
            localWeikeEntity.setVideoName(cursor.getString(cursor.getColumnIndex(VIDEO_NAME)));
            localWeikeEntity.setVideoPath(cursor.getString(cursor.getColumnIndex(VIDEO_PATH)));
            localWeikeEntity.setVideoSize(cursor.getLong(cursor.getColumnIndex(VIDEO_SIZE)));
            localWeikeEntity.setVideoTarget(cursor.getLong(cursor.getColumnIndex(VIDEO_TARGET)));
            localWeikeEntity.setVideoState(cursor.getInt(cursor.getColumnIndex(VIDEO_STATE)));
            localWeikeEntity.setVideoMd5(cursor.getString(cursor.getColumnIndex(VIDEO_MD5)));
            localWeikeEntity.setVideoThumbnailPath(cursor.getString(cursor.getColumnIndex(VIDEOTHUMBNAILPATH)));
            localWeikeEntity.setVideoThumbnailWebPath(cursor.getString(cursor.getColumnIndex(VIDEOTHUMBNAILWEBPATH)));
            localWeikeEntity.setVideoThumbnailName(cursor.getString(cursor.getColumnIndex(VIDEOTHUMBNAILNAME)));
            localWeikeEntity.setVideoThumbnailUrl(cursor.getString(cursor.getColumnIndex(VIDEOTHUMBNAILURL)));
            localWeikeEntity.setVideoThumbnailState(cursor.getInt(cursor.getColumnIndex(VIDEOTHUMBNAILSTATE)));
            localWeikeEntity.setWeikeDataUploaderState(cursor.getInt(cursor.getColumnIndex(WEIKEDATAUPLOADERSTATE)));

            localWeikeList.add(localWeikeEntity);
        }
        // Closed only after the loop finishes; the list is then handed to the caller for in-memory
        // filtering.
        cursor.close();

        return localWeikeList;
    }
}
