/*
 * Stores attachments of notices in the SQLite table notice_attach, looked up by notice id. save
 * writes one attachment, findAttachListByNoticeId reads all attachments of a notice,
 * deleteAttachByNoticeId removes them, and isExist checks for one by notice id and name. A single
 * path column holds either the local or the remote address. The is_local flag written next to it
 * decides which entity field the path goes back into on read. Every method is synchronized on the
 * DAO instance, declares throws Exception and skips its work when the database is not open.
 */
package net.ralrivel.project.wisdom.db.dao;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.util.ArrayList;

import net.ralrivel.project.corelib.utils.DateUtils;
import net.ralrivel.project.wisdom.db.base.BaseDao;
import net.ralrivel.project.wisdom.dictionary.BooleanEnum;
import net.ralrivel.project.wisdom.entity.NoticeAttachEntity;

/**
 * 
 * 功能描述：通知附件DAO
 * 
 *
 */
public class NoticeAttachDao extends BaseDao {

	public static final String TABLE_NAME = "notice_attach";
	
	/**
	 * ID
	 */
	public static final String COLUMN_NAME_ID = "id";
	/**
	 * 通知ID
	 */
	public static final String COLUMN_NAME_NOTICE_ID = "notice_id";
	/**
	 * 文件名
	 */
	public static final String COLUMN_NAME_NAME = "name";
	/**
	 * 是否本地文件
	 */
	public static final String COLUMN_NAME_IS_LOCAL = "is_local";
	/**
	 * 文件类型
	 */
	public static final String COLUMN_NAME_FILE_TYPE = "file_type";
	/**
	 * 创建人
	 */
	public static final String COLUMN_NAME_CREATE_USER = "create_user";
	/**
	 * 创建时间
	 */
	public static final String COLUMN_NAME_CREATE_TIME = "create_time";
	/**
	 * 文件路径
	 */
	public static final String COLUMN_NAME_PATH = "path";
	/**
	 * 文件大小
	 */
	public static final String COLUMN_NAME_ATTACH_SIZE = "attach_size";
	
	public NoticeAttachDao(Context context) {
		super(context);
	}

	/**
	 * @Title: save
	 * @Description: 保存通知附件
	 * @param attach
	 */
	public synchronized void save(NoticeAttachEntity attach) throws Exception{
			// 打开或创建数据库
			SQLiteDatabase db = dbHelper.getWritableDatabase();
			// No id is put, so the id of a new row comes from the table definition and not from
			// the entity.
			ContentValues values = new ContentValues();
			values.put(COLUMN_NAME_NOTICE_ID, attach.getNoticeId());
			values.put(COLUMN_NAME_NAME, attach.getAttachName());
			values.put(COLUMN_NAME_FILE_TYPE, attach.getFileType());
			values.put(COLUMN_NAME_IS_LOCAL, attach.getIsLocal());
			values.put(COLUMN_NAME_CREATE_USER, attach.getCreateUser());
			// date2String takes the pattern first and the Date second; the text uses the same
			// 24-hour pattern as the other DAOs.
			String createTime = DateUtils.date2String(DateUtils.YMDHMS_24HOUR_DATE_FORMAT, attach.getCreateTime());
			values.put(COLUMN_NAME_CREATE_TIME, createTime);
			// When is_local equals the value of BooleanEnum.True, the local file location is
			// stored; otherwise the remote url is. findAttachListByNoticeId reads is_local to put
			// the path back into the matching field, so both columns must be written together.
			String attachUrl = attach.getIsLocal() == BooleanEnum.True.getValue()?attach.getLocalUrl() : attach.getUrl();
			values.put(COLUMN_NAME_PATH, attachUrl);
			values.put(COLUMN_NAME_ATTACH_SIZE, attach.getAttachSize());
			boolean opened = db.isOpen();
			if(opened){
				db.replace(TABLE_NAME, null, values);
			}
	}
	
	/**
	 * @param noticeId 
	 * @Title: findAttachListByNoticeId 
	 * @Description: 查询通知附件
	 * @return
	 */
	public synchronized ArrayList<NoticeAttachEntity> findAttachListByNoticeId(String noticeId) throws Exception{
		SQLiteDatabase db = dbHelper.getReadableDatabase();
		ArrayList<NoticeAttachEntity> attachList = new ArrayList<NoticeAttachEntity>();
		boolean openFlag = db.isOpen();
		if(openFlag){
			String sql = "select * from "+TABLE_NAME+" where "+COLUMN_NAME_NOTICE_ID+" = ? ";
			Cursor cursor = db.rawQuery(sql, new String[]{noticeId});
			while(cursor.moveToNext()){
				NoticeAttachEntity attach = new NoticeAttachEntity();
				attach.setId(cursor.getString(cursor.getColumnIndex(COLUMN_NAME_ID)));
				attach.setNoticeId(cursor.getString(cursor.getColumnIndex(COLUMN_NAME_NOTICE_ID)));
				attach.setAttachName(cursor.getString(cursor.getColumnIndex(COLUMN_NAME_NAME)));
				// is_local is read before the path so the check below can route the path to the
				// right field.
				attach.setIsLocal(cursor.getInt(cursor.getColumnIndex(COLUMN_NAME_IS_LOCAL)));
				attach.setFileType(cursor.getInt(cursor.getColumnIndex(COLUMN_NAME_FILE_TYPE)));
				attach.setAttachSize(cursor.getInt(cursor.getColumnIndex(COLUMN_NAME_ATTACH_SIZE)));
				String attachUrl = cursor.getString(cursor.getColumnIndex(COLUMN_NAME_PATH));
				// Mirrors save: a local attachment gets the path as localUrl, and any other
				// is_local value gets it as url, leaving the other field unset.
				if(attach.getIsLocal() == BooleanEnum.True.getValue()){
					attach.setLocalUrl(attachUrl);
				}else{
					attach.setUrl(attachUrl);
				}
				attachList.add(attach);
			}
			cursor.close();
		}
		// Returns an empty list when the notice has no attachments or the database is closed.
		return attachList;
	}
	
	/**
	 * @Title: deleteAttachByNoticeId 
	 * @Description: 根据通知ID删除附件
	 * @param noticeId
	 */
	public synchronized void deleteAttachByNoticeId(String noticeId) throws Exception{
		SQLiteDatabase db = dbHelper.getWritableDatabase();
		boolean opened = db.isOpen();
		if(opened){
			// Removes every attachment of the notice in one statement.
			db.delete(TABLE_NAME, COLUMN_NAME_NOTICE_ID+" = ?", new String[]{noticeId});
		}
	}
	
	/**
	 * @Title: isExist 
	 * @Description: 检查附件是否存在
	 * @param noticeId
	 * @param attachName
	 * @return
	 */
	public synchronized boolean isExist(String noticeId,String attachName)throws Exception{
		SQLiteDatabase db = dbHelper.getReadableDatabase();
		int count = 0;
		if(db.isOpen()){
			// Matches on both notice id and file name, so the same name under another notice does
			// not count. Any count above zero returns true.
			String sql = "select 1 from "+TABLE_NAME+" where "+COLUMN_NAME_NOTICE_ID+" = ? and "+COLUMN_NAME_NAME+" = ? ";
			Cursor c = db.rawQuery(sql, new String[]{noticeId,attachName});
			count = c.getCount();
			c.close();
		}
		if(count > 0){
			return true;
		}
		return false;
	}
	
}
