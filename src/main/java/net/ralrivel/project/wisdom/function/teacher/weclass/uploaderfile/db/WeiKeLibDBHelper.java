/*
 * Opens the per-user SQLite database that holds one table of local lesson records, built from the
 * column names WeiKeLibDao defines. The file name is the current user's login name, so different
 * users get different databases. getInstance caches one helper for the process, which fixes that
 * name when the first helper is built. WeiKeLibDao obtains its readable and writable handles
 * through that cached helper.
 */
package net.ralrivel.project.wisdom.function.teacher.weclass.uploaderfile.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.text.TextUtils;

import net.ralrivel.project.wisdom.global.UserManager;

public class WeiKeLibDBHelper extends SQLiteOpenHelper {
    /**
     * Column order and types must stay in step with WeiKeLibDao's constants. No PRIMARY KEY or
     * UNIQUE constraint is declared, so the DAO's creation-time updates and deletes touch every
     * row sharing that time.
     */
    private String weikeTable = "CREATE TABLE "
            + WeiKeLibDao.WEIKELIB_TABLE_NAME
            + "("
            + WeiKeLibDao.WEIKE_CREAT_TIME + " INTEGER NOT NUll, "
            + WeiKeLibDao.WEIKE_REMARK + " TEXT NOT NUll, "
            + WeiKeLibDao.WEIKE_DISPLAY_NAME + " TEXT NOT NUll, "
            + WeiKeLibDao.WEIKE_ISSHARE + " INTEGER NOT NUll, "
            + WeiKeLibDao.WEIKE_STATE + " INTEGER, "
            + WeiKeLibDao.ID + " TEXT, "
            + WeiKeLibDao.VIDEO_NAME + " TEXT NOT NUll, "
            + WeiKeLibDao.VIDEO_PATH + " TEXT NOT NUll, "
            + WeiKeLibDao.VIDEO_SIZE + " INTEGER, "
            + WeiKeLibDao.VIDEO_TARGET + " INTEGER, "
            + WeiKeLibDao.VIDEO_STATE + " INTEGER, "
            + WeiKeLibDao.VIDEO_MD5 + " TEXT, "
            + WeiKeLibDao.VIDEOTHUMBNAILPATH + " TEXT, "
            + WeiKeLibDao.VIDEOTHUMBNAILWEBPATH + " TEXT, "
            + WeiKeLibDao.VIDEOTHUMBNAILNAME + " TEXT, "
            + WeiKeLibDao.VIDEOTHUMBNAILURL + " TEXT, "
            + WeiKeLibDao.VIDEOTHUMBNAILSTATE + " INTEGER, "
            + WeiKeLibDao.WEIKEDATAUPLOADERSTATE + " INTEGER"
            + ")";

    /**
     * Raising this number makes SQLiteOpenHelper call onUpgrade on databases created with an older
     * version.
     */
    private static final int TABLE_VERSION = 2;
    private static WeiKeLibDBHelper instance;

    public WeiKeLibDBHelper(
            Context context) {
        // The name comes from the logged-in user. When it is null, SQLiteOpenHelper uses an
        // in-memory database that is lost when closed.
        this(context, getUserDataBaseName(), null,
                TABLE_VERSION);
    }

    /**
     * 构造函数
     *
     * @param context
     * @param name
     * @param factory
     * @param version
     */
    public WeiKeLibDBHelper(
            Context context,
            String name,
            SQLiteDatabase.CursorFactory factory,
            int version) {
        super(context, name, factory, version);
    }

    public static WeiKeLibDBHelper getInstance(Context context) {
        // The first call creates the helper. Later calls return it and ignore their context, even
        // after the user changes.
        if (instance == null)
            instance = new WeiKeLibDBHelper(context);

        return instance;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // Runs only when the database file does not yet exist, so later changes here do not reach
        // existing databases.
        db.execSQL(weikeTable);
    }

    /**
     * Empty body: moving from version 1 to 2 leaves the existing table and data untouched.
     */
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

    }

    /**
     * 获取当前用户的用户名，数据库名称
     * @return
     */
    private static String getUserDataBaseName() {
        // Returns null when there is no current user or the login name is empty. Otherwise it
        // returns the login name as the database name.
        if (UserManager.getInstance().getCurrentUser() == null || TextUtils.isEmpty(UserManager.getInstance().getCurrentUser().getLoginUsername())) {
            return null;
        } else {
            return UserManager.getInstance().getCurrentUser().getLoginUsername();
        }
    }
}
