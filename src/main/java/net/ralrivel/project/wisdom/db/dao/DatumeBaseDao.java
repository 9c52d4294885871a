/*
 * Caches file records (ids, owner, name, type, size, local path and creation time) in the SQLite
 * table datume_base and reads them back as one of four entity types. Writers either upsert one
 * record with save or empty the table and refill it with saveDatumeList. Readers either split all
 * rows into images and non-images by file_type or look one record up by res_id. Every method is
 * synchronized on the DAO instance, gets its database from the inherited dbHelper and skips its
 * work when that database is not open. Creation times are stored as text in
 * DateUtils.YMDHMS_24HOUR_DATE_FORMAT and parsed back with the same pattern, so writers and
 * readers must keep that format in step.
 */
package net.ralrivel.project.wisdom.db.dao;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import net.ralrivel.project.corelib.utils.DateUtils;
import net.ralrivel.project.wisdom.db.base.BaseDao;
import net.ralrivel.project.wisdom.dictionary.FileTypeEnum;
import net.ralrivel.project.wisdom.entity.DatumeBaseEntity;
import net.ralrivel.project.wisdom.entity.NoticeAttachEntity;
import net.ralrivel.project.wisdom.entity.UploadFileEntity;
import net.ralrivel.project.wisdom.entity.UserTextAccessorys;

/**
 * 资料库
 *
 */
public class DatumeBaseDao extends BaseDao {

	/**
	 * Table name used by every statement below. Readers find each column by name through
	 * getColumnIndex, so each column constant must match a column the table was created with.
	 */
	public static final String TABLE_NAME = "datume_base";
	
	/**
	 * ID
	 */
	public static final String COLUMN_NAME_ID = "id";
	/**
	 * resId
	 */
	public static final String COLUMN_NAME_RES_ID = "res_id";
	/**
	 * userId
	 */
	public static final String COLUMN_NAME_USER_ID = "user_id";
	/**
	 * 文件名
	 */
	public static final String COLUMN_NAME_NAME = "name";
	/**
	 * 文件类型
	 */
	public static final String COLUMN_NAME_FILE_TYPE = "file_type";
	/**
	 * 文件大小
	 */
	public static final String COLUMN_NAME_FILE_SIZE = "size";
	/**
	 * 文件路径
	 */
	public static final String COLUMN_NAME_FILE_PATH = "path";
	/**
	 * 创建时间
	 */
	public static final String COLUMN_NAME_CREATE_TIME = "create_time";

	/**
	 * The dbHelper that every method below uses is inherited from BaseDao.
	 */
	public DatumeBaseDao(Context context) {
		super(context);
	}

	/**
	 * @Title: save
	 * @Description: 保存收藏资料
	 * @param datumeBase
	 */
	public synchronized void save(DatumeBaseEntity datumeBase){
			// 打开或创建数据库
			SQLiteDatabase db = dbHelper.getWritableDatabase();
			// The row is written with replace rather than insert. If it clashes with an existing
			// row on a unique key, the old row is deleted and this one written in its place, so
			// saving the same record twice updates it instead of failing.
			ContentValues values = new ContentValues();
			values.put(COLUMN_NAME_ID, datumeBase.getId());
			values.put(COLUMN_NAME_RES_ID, datumeBase.getResId());
			values.put(COLUMN_NAME_USER_ID, datumeBase.getUserId());
			values.put(COLUMN_NAME_NAME, datumeBase.getName());
			values.put(COLUMN_NAME_FILE_TYPE, datumeBase.getFiletype());
			values.put(COLUMN_NAME_FILE_SIZE, datumeBase.getSize());
			values.put(COLUMN_NAME_FILE_PATH, datumeBase.getPath());
			// The Date is stored as text so the readers can parse it back with the same pattern.
			String date = DateUtils.formatDate(datumeBase.getCreateTime(), DateUtils.YMDHMS_24HOUR_DATE_FORMAT);
			values.put(COLUMN_NAME_CREATE_TIME, date);
			// getWritableDatabase has already run above. If the database is not open, the built
			// values are dropped and nothing is reported to the caller.
			boolean opened = db.isOpen();
			if(opened){
				db.replace(TABLE_NAME, null, values);
			}
	}
	
	/**
	 * @Title: saveDatumeList 
	 * @Description: 保存资料列表
	 * @param datumeList
	 */
	public synchronized void saveDatumeList(List<DatumeBaseEntity> datumeList){
		// 打开或创建数据库
		SQLiteDatabase db = dbHelper.getWritableDatabase();
		boolean opened = db.isOpen();
		if(opened){
			//删除所有资料
			db.delete(TABLE_NAME, null, null);
			// The table was emptied just before this loop, so afterwards it holds exactly the
			// records in datumeList, and an empty list leaves it empty. Each row is written with
			// replace, so two list entries that clash on a unique key leave only the later one.
			for(DatumeBaseEntity datumeBase : datumeList){
				ContentValues values = new ContentValues();
				values.put(COLUMN_NAME_ID, datumeBase.getId());
				values.put(COLUMN_NAME_RES_ID, datumeBase.getResId());
				values.put(COLUMN_NAME_USER_ID, datumeBase.getUserId());
				values.put(COLUMN_NAME_NAME, datumeBase.getName());
				String date = DateUtils.formatDate(datumeBase.getCreateTime(), DateUtils.YMDHMS_24HOUR_DATE_FORMAT);
				values.put(COLUMN_NAME_CREATE_TIME, date);
				values.put(COLUMN_NAME_FILE_TYPE, datumeBase.getFiletype());
				values.put(COLUMN_NAME_FILE_SIZE, datumeBase.getSize());
				values.put(COLUMN_NAME_FILE_PATH, datumeBase.getPath());
				db.replace(TABLE_NAME, null, values);
			}
		}
	}
	
	/**
	 * @Title: findDatumeBaseList 
	 * @Description: 查询
	 * @param isImg 
	 * @return
	 */
	public synchronized List<DatumeBaseEntity> findDatumeBaseList(boolean isImg) {
		SQLiteDatabase db = dbHelper.getReadableDatabase();
		List<DatumeBaseEntity> datumeBaseList = new ArrayList<DatumeBaseEntity>();
		boolean openFlag = db.isOpen();
		String sql = "";
		
		// Both queries use the same three image type values. With isImg true the three conditions
		// are joined by or, so a row matches when file_type equals any of them. With isImg false
		// the != conditions are joined by and, so a row matches only when file_type is none of
		// them. A row whose file_type is NULL matches neither query, because SQL comparisons with
		// NULL are never true. The values are bound as strings built with +"".
		String[] args = {FileTypeEnum.Jpeg.getValue()+"" , FileTypeEnum.Jpg.getValue()+"" , FileTypeEnum.Png.getValue()+""};
		if(openFlag){
			if(isImg){// 图片
				sql = "select * from "+TABLE_NAME+" where "+COLUMN_NAME_FILE_TYPE+" = ? or "+" "+COLUMN_NAME_FILE_TYPE+" = ? or "+" "+COLUMN_NAME_FILE_TYPE+" = ? ";
			}else{// 文档
				sql = "select * from "+TABLE_NAME+" where "+COLUMN_NAME_FILE_TYPE+" != ? and "+" "+COLUMN_NAME_FILE_TYPE+" != ? and "+" "+COLUMN_NAME_FILE_TYPE+" != ? ";
			}
			
			// The query has no order by clause, so rows come back in whatever order SQLite returns
			// them.
			Cursor cursor = db.rawQuery(sql, args);
			while(cursor.moveToNext()){
				DatumeBaseEntity datumeBase = new DatumeBaseEntity();
				// Columns are looked up by name, so select * may return them in any order. None of
				// the mappers in this class reads user_id.
				datumeBase.setId(cursor.getString(cursor.getColumnIndex(COLUMN_NAME_ID)));
				datumeBase.setResId(cursor.getString(cursor.getColumnIndex(COLUMN_NAME_RES_ID)));
				datumeBase.setName(cursor.getString(cursor.getColumnIndex(COLUMN_NAME_NAME)));
				datumeBase.setFiletype(cursor.getInt(cursor.getColumnIndex(COLUMN_NAME_FILE_TYPE)));
				datumeBase.setSize(cursor.getInt(cursor.getColumnIndex(COLUMN_NAME_FILE_SIZE)));
				datumeBase.setPath(cursor.getString(cursor.getColumnIndex(COLUMN_NAME_FILE_PATH)));
				String createTime = cursor.getString(cursor.getColumnIndex(COLUMN_NAME_CREATE_TIME));
				// Parses the text written by save or saveDatumeList with the same pattern, which
				// restores the Date.
				Date date = DateUtils.String2Date(createTime, DateUtils.YMDHMS_24HOUR_DATE_FORMAT);
				datumeBase.setCreateTime(date);
				datumeBaseList.add(datumeBase);
			}
			cursor.close();
		}
		// Returns an empty list, never null, when nothing matches or the database is closed.
		return datumeBaseList;
	}
	
	/**
	 * @Title: findAttachList 
	 * @Description: 查询文件
	 * @param isImg
	 * @return
	 */
	public synchronized List<NoticeAttachEntity> findAttachList(boolean isImg) {
		// Runs the same image or non-image filter as findDatumeBaseList but maps each row onto a
		// NoticeAttachEntity. name becomes attachName, size becomes attachSize and path becomes
		// localUrl, so callers get the stored path as a local file location.
		SQLiteDatabase db = dbHelper.getReadableDatabase();
		List<NoticeAttachEntity> datumeBaseList = new ArrayList<NoticeAttachEntity>();
		boolean openFlag = db.isOpen();
		String sql = "";
		
		String[] args = {FileTypeEnum.Jpeg.getValue()+"" , FileTypeEnum.Jpg.getValue()+"" , FileTypeEnum.Png.getValue()+""};
		if(openFlag){
			if(isImg){// 图片
				sql = "select * from "+TABLE_NAME+" where "+COLUMN_NAME_FILE_TYPE+" = ? or "+" "+COLUMN_NAME_FILE_TYPE+" = ? or "+" "+COLUMN_NAME_FILE_TYPE+" = ? ";
			}else{// 文档
				sql = "select * from "+TABLE_NAME+" where "+COLUMN_NAME_FILE_TYPE+" != ? and "+" "+COLUMN_NAME_FILE_TYPE+" != ? and "+" "+COLUMN_NAME_FILE_TYPE+" != ? ";
			}
			
			Cursor cursor = db.rawQuery(sql, args);
			while(cursor.moveToNext()){
				NoticeAttachEntity noticeAttach = new NoticeAttachEntity();
				noticeAttach.setId(cursor.getString(cursor.getColumnIndex(COLUMN_NAME_ID)));
				noticeAttach.setResId(cursor.getString(cursor.getColumnIndex(COLUMN_NAME_RES_ID)));
				noticeAttach.setAttachName(cursor.getString(cursor.getColumnIndex(COLUMN_NAME_NAME)));
				noticeAttach.setFileType(cursor.getInt(cursor.getColumnIndex(COLUMN_NAME_FILE_TYPE)));
				noticeAttach.setAttachSize(cursor.getInt(cursor.getColumnIndex(COLUMN_NAME_FILE_SIZE)));
				noticeAttach.setLocalUrl(cursor.getString(cursor.getColumnIndex(COLUMN_NAME_FILE_PATH)));
				String createTime = cursor.getString(cursor.getColumnIndex(COLUMN_NAME_CREATE_TIME));
				Date date = DateUtils.String2Date(createTime, DateUtils.YMDHMS_24HOUR_DATE_FORMAT);
				noticeAttach.setCreateTime(date);
				datumeBaseList.add(noticeAttach);
			}
			cursor.close();
		}
		return datumeBaseList;
	}

	/**
	 * @Title: deleteDatumeBase 
	 * @Description: 删除（取消收藏）
	 * @param path
	 */
	public synchronized void deleteDatumeBase(String path){
		SQLiteDatabase db = dbHelper.getWritableDatabase();
		boolean opened = db.isOpen();
		if(opened){
			// Removes every row whose path equals the given one, which may be zero, one or several
			// rows, and reports nothing back.
			db.delete(TABLE_NAME, COLUMN_NAME_FILE_PATH+" = ?", new String[]{path});
		}
	}
	
	/**
	 * @Title: isExistByResId 
	 * @Description: 检查文件是否存在
	 * @param resId
	 * @return
	 */
	public synchronized boolean isExistByResId(String resId){
		SQLiteDatabase db = dbHelper.getReadableDatabase();
		int count = 0;
		if(db.isOpen()){
			// select 1 fetches only a constant for each matching row, so getCount gives the number
			// of rows with this res_id. Any count above zero means the record exists, and a closed
			// database reports false.
			String sql = "select 1 from "+TABLE_NAME+" where "+COLUMN_NAME_RES_ID+" = ? ";
			Cursor c = db.rawQuery(sql, new String[]{resId});
			count = c.getCount();
			c.close();
		}
		if(count > 0){
			return true;
		}
		return false;
	}

	/**
	 * @Title: findByResId 
	 * @Description: 查询
	 * @param resId
	 * @return
	 */
	public synchronized NoticeAttachEntity findByResId(String resId){
		SQLiteDatabase db = dbHelper.getReadableDatabase();

		NoticeAttachEntity noticeAttach = null;
		if(db.isOpen()){
			// Each pass of the loop builds a fresh entity, so when several rows share the res_id
			// the last one read is returned. Returns null when no row matches or the database is
			// not open.
			String sql = "select * from "+TABLE_NAME+" where "+COLUMN_NAME_RES_ID+" = ? ";
			Cursor cursor = db.rawQuery(sql, new String[]{resId});
			while(cursor.moveToNext()){
				noticeAttach = new NoticeAttachEntity();
				noticeAttach.setId(cursor.getString(cursor.getColumnIndex(COLUMN_NAME_ID)));
				noticeAttach.setResId(cursor.getString(cursor.getColumnIndex(COLUMN_NAME_RES_ID)));
				noticeAttach.setAttachName(cursor.getString(cursor.getColumnIndex(COLUMN_NAME_NAME)));
				noticeAttach.setFileType(cursor.getInt(cursor.getColumnIndex(COLUMN_NAME_FILE_TYPE)));
				noticeAttach.setAttachSize(cursor.getInt(cursor.getColumnIndex(COLUMN_NAME_FILE_SIZE)));
				noticeAttach.setLocalUrl(cursor.getString(cursor.getColumnIndex(COLUMN_NAME_FILE_PATH)));
				String createTime = cursor.getString(cursor.getColumnIndex(COLUMN_NAME_CREATE_TIME));
				Date date = DateUtils.String2Date(createTime, DateUtils.YMDHMS_24HOUR_DATE_FORMAT);
				noticeAttach.setCreateTime(date);
			}
			cursor.close();
		}
		return noticeAttach;
	}

	/**
	 * @Title: findHomeworkByResId 
	 * @Description: 查询作业
	 * @param resId
	 * @return
	 */
	public synchronized UserTextAccessorys findHomeworkByResId(String resId){
		SQLiteDatabase db = dbHelper.getReadableDatabase();
		UserTextAccessorys userTextAccess = null;
		if(db.isOpen()){
			// Same lookup and last-row-wins rule as findByResId, mapped onto UserTextAccessorys
			// with the same setter names.
			String sql = "select * from "+TABLE_NAME+" where "+COLUMN_NAME_RES_ID+" = ? ";
			Cursor cursor = db.rawQuery(sql, new String[]{resId});
			while(cursor.moveToNext()){
				userTextAccess = new UserTextAccessorys();
				userTextAccess.setId(cursor.getString(cursor.getColumnIndex(COLUMN_NAME_ID)));
				userTextAccess.setResId(cursor.getString(cursor.getColumnIndex(COLUMN_NAME_RES_ID)));
				userTextAccess.setAttachName(cursor.getString(cursor.getColumnIndex(COLUMN_NAME_NAME)));
				userTextAccess.setFileType(cursor.getInt(cursor.getColumnIndex(COLUMN_NAME_FILE_TYPE)));
				userTextAccess.setAttachSize(cursor.getInt(cursor.getColumnIndex(COLUMN_NAME_FILE_SIZE)));
				userTextAccess.setLocalUrl(cursor.getString(cursor.getColumnIndex(COLUMN_NAME_FILE_PATH)));
				String createTime = cursor.getString(cursor.getColumnIndex(COLUMN_NAME_CREATE_TIME));
				Date date = DateUtils.String2Date(createTime, DateUtils.YMDHMS_24HOUR_DATE_FORMAT);
				userTextAccess.setCreateTime(date);
			}
			cursor.close();
		}
		return userTextAccess;
	}

	/**
	 * @Title: findCourseHomeworkByResId
	 * @Description: 根据resId查询课程作业
	 * @param resId
	 * @return
	 */
	public synchronized UploadFileEntity findCourseHomeworkByResId(String resId){
		SQLiteDatabase db = dbHelper.getReadableDatabase();
		UploadFileEntity uploadFile = null;
		if(db.isOpen()){
			// Same lookup again, mapped onto UploadFileEntity; the creation time is parsed inline
			// with the shared date pattern.
			String sql = "select * from "+TABLE_NAME+" where "+COLUMN_NAME_RES_ID+" = ? ";
			Cursor cursor = db.rawQuery(sql, new String[]{resId});
			while(cursor.moveToNext()){
				uploadFile = new UploadFileEntity();
				uploadFile.setId(cursor.getString(cursor.getColumnIndex(COLUMN_NAME_ID)));
				uploadFile.setResId(cursor.getString(cursor.getColumnIndex(COLUMN_NAME_RES_ID)));
				uploadFile.setAttachName(cursor.getString(cursor.getColumnIndex(COLUMN_NAME_NAME)));
				uploadFile.setFileType(cursor.getInt(cursor.getColumnIndex(COLUMN_NAME_FILE_TYPE)));
				uploadFile.setAttachSize(cursor.getInt(cursor.getColumnIndex(COLUMN_NAME_FILE_SIZE)));
				uploadFile.setLocalUrl(cursor.getString(cursor.getColumnIndex(COLUMN_NAME_FILE_PATH)));
				uploadFile.setCreateTime(DateUtils.String2Date(cursor.getString(cursor.getColumnIndex(COLUMN_NAME_CREATE_TIME)), DateUtils.YMDHMS_24HOUR_DATE_FORMAT));
			}
			cursor.close();
		}
		return uploadFile;
	}
	
	/**
	 * @Title: deleteByResId
	 * @Description: 根据resId删除对象
	 * @param resId
	 */
	public synchronized void deleteByResId(String resId){
		SQLiteDatabase db = dbHelper.getWritableDatabase();
		boolean opened = db.isOpen();
		if(opened){
			// Deletes all rows that carry this res_id, the key the lookups above use;
			// deleteDatumeBase matches on path instead.
			db.delete(TABLE_NAME, COLUMN_NAME_RES_ID+" = ?", new String[]{resId});
		}
	}

}
