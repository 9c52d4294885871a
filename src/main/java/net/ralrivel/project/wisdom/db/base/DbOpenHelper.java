/*
 * Opens a per-user SQLite database and creates its tables for message reminders, cloud files,
 * contact status, notices with their attachments and recipients, and course study data. A single
 * shared helper is kept, and its file name is taken from the logged-in user when the helper is
 * built. closeDB must therefore drop the instance before getInstance can open a different user's
 * database. Tables are created only when the file is new, because SQLiteOpenHelper calls onCreate
 * once per database file at version 1.
 */
package net.ralrivel.project.wisdom.db.base;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.easemob.chatuidemo.domain.User;

import net.ralrivel.project.wisdom.global.UserManager;

/**
 * SQLiteOpenHelper opens the file lazily, on the first getReadableDatabase or getWritableDatabase
 * call, and runs onCreate only if the file did not exist yet.
 */
public class DbOpenHelper extends SQLiteOpenHelper {
	
	private static final String TAG = "DbOpenHelper";
	
	 /** 数据库版本号 */
     private static final int DATABASE_VERSION = 1;

     /**
      * Held statically, so every caller shares one open database until closeDB sets this back to
      * null.
      */
     private static DbOpenHelper instance;

     /**
      * 创建消息提醒表SQL
      */
     private static final String NEW_MESSAGE_REMIND_TABLE_CREATE = "CREATE TABLE IF NOT EXISTS new_message_remind"
     		+ "(id CHAR(36) NOT NULL ON CONFLICT ROLLBACK, "
     		+ "name CHAR(60) NOT NULL ON CONFLICT ROLLBACK, "
     		+ "state TINYINT(4) NOT NULL ON CONFLICT ROLLBACK DEFAULT 2, "
     		+ "type TINYINT(4) NOT NULL ON CONFLICT ROLLBACK);";
     

     /**
      * 创建网盘表SQL
      */
     private static final String DATUME_BASE_TABLE_CREATE = "CREATE TABLE IF NOT EXISTS"
     		+ " datume_base(id CHAR(36) NOT NULL ON CONFLICT ROLLBACK,"
     		+ "res_id CHAR(36) NOT NULL ON CONFLICT ROLLBACK, "
     		+ "user_id CHAR(36) NOT NULL ON CONFLICT ROLLBACK,"
     		+ "name CHAR(60) NOT NULL ON CONFLICT ROLLBACK,"
     		+ "file_type TINYINT(4) NOT NULL ON CONFLICT ROLLBACK,"
     		+ "size TINYINT(11) NOT NULL ON CONFLICT ROLLBACK,"
     		+ "path VARCHAR(100) NOT NULL ON CONFLICT ROLLBACK,"
     		+ "create_time DATETIME NOT NULL ON CONFLICT ROLLBACK);";
     
     

     /**
 	 * 创建通讯录表SQL
 	 */
 	private static final String CONTACT_STATUS_TABLE_CREATE = "CREATE TABLE IF NOT EXISTS [m_contact_status] (\n"
 			+ "    [phone_no] VARCHAR(20) NOT NULL CONSTRAINT [primary_key] UNIQUE ON CONFLICT ROLLBACK,\n"
 			+ "    [status] SMALLINT(1) NOT NULL DEFAULT 0,\n"
 			+ "    [same_group] SMALLINT(1) NOT NULL ON CONFLICT ROLLBACK,\n"
 			+ "    [user_id] VARCHAR(40) ,\n"
 			+ "    [username] VARCHAR(100) );";
 	/**
 	 * Has no IF NOT EXISTS, so it can only run on a database that lacks this index; it runs in
 	 * onCreate, right after the table is made.
 	 */
 	private static final String CONTACT_STATUS_INDEX_CREATE = "CREATE INDEX [index_phone_no] ON [m_contact_status] ([phone_no]);";
 	
 	/**
 	 * A null written to a NOT NULL ON CONFLICT ROLLBACK column aborts and rolls back the whole
 	 * current transaction, not just the one statement. sequence is INTEGER PRIMARY KEY
 	 * AUTOINCREMENT, so it aliases the rowid and never reuses a value, even after deletes. SQLite
 	 * does not enforce declared lengths such as CHAR(36); only the type affinity (TEXT or INTEGER
 	 * here) applies.
 	 */
 	private static final String NOTICE_TABLE_CREATE = "CREATE TABLE IF NOT EXISTS notice(id CHAR(36) NOT NULL ON CONFLICT ROLLBACK, "
        + "res_id CHAR(36) NOT NULL ON CONFLICT ROLLBACK,"
        + " type " + " TINYINT(4) NOT NULL ON CONFLICT ROLLBACK DEFAULT 2,"
        + " title CHAR(100) NOT NULL ON CONFLICT ROLLBACK,"
 		+ " avt CHAR(100),"
 		+ " real_name CHAR(60),"
 	 	+ " location CHAR(100),"
 	 	+ " need_sign TINYINT(4) NOT NULL ON CONFLICT ROLLBACK,"
 	 	+ " content_type TINYINT(4) NOT NULL ON CONFLICT ROLLBACK,"
 	 	+ " content VARCHAR(1000),"
 	 	+ " is_local TINYINT(4),"
 	 	+ " voice_length INT(10),"
 	 	+ " voice_url VARCHAR(100),"
 	 	+ " attach_count INT(10),"
 	 	+ " attach_size INT(10),"
 	 	+ " release_state TINYINT(4),"
 	 	+ " sign_flag TINYINT(4) DEFAULT 2,"
 	 	+ " read_flag TINYINT(4) DEFAULT 2,"
 	 	+ " sequence INTEGER PRIMARY KEY AUTOINCREMENT,"
 	 	+ "create_user CHAR(36) NOT NULL ON CONFLICT ROLLBACK,"
 		+ " create_time DATETIME);";
 	
 	
 	/**
     * 创建通知附件表SQL
     */
    private static final String NOTICE_ATTACH_TABLE_CREATE = "CREATE TABLE IF NOT EXISTS notice_attach (\n"
    		+ "id  INTEGER PRIMARY KEY AUTOINCREMENT, \n"
            + "notice_id  CHAR(36) NOT NULL ON CONFLICT ROLLBACK, \n"
            + "name  VARCHAR(60) NOT NULL ON CONFLICT ROLLBACK, \n"
    		+ "path  VARCHAR(100) NOT NULL ON CONFLICT ROLLBACK, \n"
    		+ "file_type  TINYINT(4) NOT NULL ON CONFLICT ROLLBACK, \n"
		    + "is_local  TINYINT(4) DEFAULT 2, \n"
    	    + "create_user  CHAR(36) NOT NULL ON CONFLICT ROLLBACK, \n"
    		+ "create_time  TIMESTAMP NOT NULL ON CONFLICT ROLLBACK, attach_size attach_size INT(11));";
    
    /**
   * 创建通知参与人员表SQL
   */
  private static final String NOTICE_USER_TABLE_CREATE = "CREATE TABLE IF NOT EXISTS  notice_user ( "
  		+ "id INTEGER PRIMARY KEY AUTOINCREMENT, "
          + "notice_id CHAR(36) NOT NULL ON CONFLICT ROLLBACK, "
          + "target_id CHAR(36) NOT NULL ON CONFLICT ROLLBACK, "
          + "org_code CHAR(30),"
  		  + "name VARCHAR(60) NOT NULL ON CONFLICT ROLLBACK, "
  		  + "receive_type TINYINT(4) NOT NULL ON CONFLICT ROLLBACK, "
    	  + "create_user CHAR(36) NOT NULL ON CONFLICT ROLLBACK, "
  		  + "parent_org_code CHAR(30), "
  	      + "user_count INT(11) DEFAULT 0)";

	/** 可选通知接收人（树）表，NoticeReceiveUserDao 使用 */
	private static final String NOTICE_RECEIVE_USER_TABLE_CREATE = "CREATE TABLE IF NOT EXISTS notice_receive_user ( "
			+ "id CHAR(36) PRIMARY KEY, target_id CHAR(36), parent_id CHAR(36), receive_type TINYINT(4), name VARCHAR(60), "
			+ "is_parent TINYINT(4) DEFAULT 0, is_checked TINYINT(4) DEFAULT 0, user_count INT(11) DEFAULT 0, org_code CHAR(30), img_url VARCHAR(255))";

	/**
	* 创建学习课程表SQL
	*/
	private static final String STUDY_COURSE_TABLE_CREATE = "CREATE TABLE IF NOT EXISTS study_course(\n"
			+ "user_id CHAR(36) NOT NULL ON CONFLICT ROLLBACK, course_name CHAR(50) NOT NULL ON CONFLICT ROLLBACK, \n"
			+ "course_version_id CHAR(36) NOT NULL ON CONFLICT ROLLBACK, \n"
			+ "resource_id CHAR(50) NOT NULL ON CONFLICT ROLLBACK, \n"
			+ "group_name VARCHAR(50) NOT NULL ON CONFLICT ROLLBACK, \n"
			+ "video_path VARCHAR(150) NOT NULL ON CONFLICT ROLLBACK, \n"
			+ "video_url VARCHAR(150) , \n"
			+ "local_path VARCHAR(150), \n"
			+ "video_name CHAR(50) NOT NULL ON CONFLICT ROLLBACK, video_id CHAR(50) NOT NULL ON CONFLICT ROLLBACK, ts_count INT(11) , m3u8_download_state TINYINT(4), train_id CHAR(36) , download_state TINYINT(4) DEFAULT 1);";



    /**
     * 创建学习视频ts分片表SQL
     */
    private static final String STUDY_VIDEO_TABLE_CREATE = "CREATE TABLE IF NOT EXISTS study_video_ts(\n"
            + "user_id CHAR(36) NOT NULL ON CONFLICT ROLLBACK, resource_id CHAR(50) NOT NULL ON CONFLICT ROLLBACK, \n"
            + "course_version_id CHAR(36) NOT NULL ON CONFLICT ROLLBACK, \n"
            + "video_id CHAR(36) NOT NULL ON CONFLICT ROLLBACK, \n"
            + "ts_name VARCHAR(100) NOT NULL ON CONFLICT ROLLBACK, \n"
            + "ts_local_full_path VARCHAR(100) NOT NULL ON CONFLICT ROLLBACK, \n"
            + "ts_size TINYINT(11), download_state TINYINT(4) NOT NULL ON CONFLICT ROLLBACK DEFAULT 2);";

	/**
	 * Holds one row per watched video, with playback position, duration, watched length and a
	 * sync_state that defaults to 2.
	 */
	private static final String COURSE_HISTORY_TABLE_CREATE = "CREATE TABLE IF NOT EXISTS studyCourseHistory (\n"
			+ "resource_id VARCHAR(100) NOT NULL ON CONFLICT ROLLBACK, \n"
			+ "url VARCHAR(200) NOT NULL ON CONFLICT ROLLBACK, \n"
			+ "name VARCHAR(50) NOT NULL ON CONFLICT ROLLBACK, \n"
			+ "history_position INTEGER NOT NULL ON CONFLICT ROLLBACK, \n"
			+ "duration INTEGER NOT NULL ON CONFLICT ROLLBACK, \n"
			+ "watch_length INT, \n"
			+ "watched INT(10) NOT NULL ON CONFLICT ROLLBACK, \n"
			+ "play_date DATETIME NOT NULL ON CONFLICT ROLLBACK, \n"
			+ "course_name VARCHAR(50) NOT NULL ON CONFLICT ROLLBACK, user_id CHAR(36) NOT NULL ON CONFLICT ROLLBACK,"
			+ "video_id CHAR(36) NOT NULL ON CONFLICT ROLLBACK,"
			+ "course_version_id CHAR(36) NOT NULL ON CONFLICT ROLLBACK,"
			+ "img_url VARCHAR(200) , \n" + "train_id CHAR(36) , sync_state TINYINT(4) DEFAULT 2);";

    /**
     * 创建课程评估表SQL
     */
    private static final String STUDY_COURSE_ASSESSMENT_TABLE_CREATE = "CREATE TABLE IF NOT EXISTS study_course_assessment (\n"
            + "user_id  CHAR(36) NOT NULL ON CONFLICT ROLLBACK, \n"
            + "course_version_id  CHAR(36) NOT NULL ON CONFLICT ROLLBACK, \n"
            + "resource_id  CHAR(36) NOT NULL ON CONFLICT ROLLBACK, \n"
            + "video_id  CHAR(36) NOT NULL ON CONFLICT ROLLBACK, \n"
            + "assessment_id  CHAR(36) NOT NULL ON CONFLICT ROLLBACK);";

     /**
      * 获得DbHelper实例对象
      * @param context
      * @return DbOpenHelper实例
      */
     public static DbOpenHelper getInstance(Context context) {
         // Built on the application context so the cached helper does not keep an Activity alive;
         // any context passed after the first call is ignored.
         if (instance == null) {
             instance = new DbOpenHelper(context.getApplicationContext());
         }
         return instance;
     }

     /**
      * 根据登录的用户，拼接用户信息库名称
      */
     private static String getUserDatabaseName() {
         // The name is read once, when the constructor runs. A user with id abc gets abc_demo.db,
         // and with no logged-in user all data goes to megrez_demo.db.
         User user = UserManager.getInstance().getCurrentUser();
         if (user != null) {
             return user.getUserId() + "_demo.db";
         } else {
             return "megrez_demo.db";
         }
     }

     /**
      * Closes the shared database and clears the instance, whichever helper this is called on.
      * getWritableDatabase may first open or create the file if it was not open yet. Errors during
      * the close are printed and ignored, so the instance is still cleared.
      */
     public void closeDB() {
         if (instance != null) {
             try {
            	 instance.getWritableDatabase().close();
             } catch (Exception e) {
            	 e.printStackTrace();
             }
            
             instance = null;
         }
     }

     private DbOpenHelper(Context context) {
         // A null cursor factory means default cursors are used; the database name is computed
         // here, before any file is opened.
         super(context, getUserDatabaseName(), null, DATABASE_VERSION);
     }

     /**
      * SQLiteOpenHelper runs this inside a transaction. If a statement fails, no partial schema is
      * kept, the version stays at 0, and onCreate runs again on the next open.
      */
     @Override
     public void onCreate(SQLiteDatabase db) {
    	 //创建消息提醒表
         db.execSQL(NEW_MESSAGE_REMIND_TABLE_CREATE);
         
         //创建网盘表
         db.execSQL(DATUME_BASE_TABLE_CREATE);
         
         //创建通讯录表
         db.execSQL(CONTACT_STATUS_TABLE_CREATE);
         // Must follow the table creation, because the index refers to m_contact_status.
         db.execSQL(CONTACT_STATUS_INDEX_CREATE);


          //创建通知
         db.execSQL(NOTICE_TABLE_CREATE);
         //创建通知附件表
         db.execSQL(NOTICE_ATTACH_TABLE_CREATE);
         //创建参与人员
         db.execSQL(NOTICE_USER_TABLE_CREATE);
         // Holds the tree of selectable notice recipients; id is the primary key, so inserting a
         // duplicate id fails.
         db.execSQL(NOTICE_RECEIVE_USER_TABLE_CREATE);

         //学习课程
         db.execSQL(STUDY_COURSE_TABLE_CREATE);

         db.execSQL(STUDY_VIDEO_TABLE_CREATE);

         db.execSQL(COURSE_HISTORY_TABLE_CREATE);

         //创建课程评估表
         db.execSQL(STUDY_COURSE_ASSESSMENT_TABLE_CREATE);
     }

     @Override
     public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

     }

}
