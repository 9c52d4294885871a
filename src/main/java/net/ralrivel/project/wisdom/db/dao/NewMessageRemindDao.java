/*
 * Caches reminder entries (id, name, state, type) in the SQLite table new_message_remind. Entries
 * are written one at a time with save or as a full replacement with saveNewMessageList. They are
 * read back as a whole list or by type, and updateMessage changes the state of all entries of a
 * type. Every method is synchronized on the DAO instance and does nothing when the database is not
 * open.
 */
package net.ralrivel.project.wisdom.db.dao;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.util.ArrayList;
import java.util.List;

import net.ralrivel.project.wisdom.db.base.BaseDao;
import net.ralrivel.project.wisdom.entity.NewMessageRemindEntity;

/**
 * 
 * 功能描述：最新动态缓存
 * 
 *
 */
public class NewMessageRemindDao extends BaseDao {

	public static final String TABLE_NAME = "new_message_remind";
	
	/**
	 * ID
	 */
	public static final String COLUMN_NAME_ID = "id";
	/**
	 * 名称
	 */
	public static final String COLUMN_NAME_NAME = "name";
	/**
	 * 状态
	 */
	public static final String COLUMN_NAME_STATE = "state";
	/**
	 * 类型
	 */
	public static final String COLUMN_NAME_TYPE = "type";
	
	public NewMessageRemindDao(Context context) {
		super(context);
	}

	/**
	 * @Title: save
	 * @Description: 保存
	 * @param newMessage
	 */
	public synchronized void save(NewMessageRemindEntity newMessage){
			// 打开或创建数据库
			SQLiteDatabase db = dbHelper.getWritableDatabase();
			ContentValues values = new ContentValues();
			values.put(COLUMN_NAME_ID, newMessage.getId());
			values.put(COLUMN_NAME_NAME, newMessage.getName());
			// state is put only when it is positive. Because replace deletes a clashing row before
			// inserting, saving an entry with state 0 over an existing one does not keep the old
			// state; the column takes whatever default the table declares.
			if(newMessage.getState() > 0){
				values.put(COLUMN_NAME_STATE, newMessage.getState());
			}
			values.put(COLUMN_NAME_TYPE, newMessage.getType());
			boolean opened = db.isOpen();
			if(opened){
				db.replace(TABLE_NAME, null, values);
			}
	}
	
	/**
	 * @Title: saveNewMessageList 
	 * @Description: 保存列表
	 * @param messageList
	 */
	public synchronized void saveNewMessageList(List<NewMessageRemindEntity> messageList){
		SQLiteDatabase db = dbHelper.getWritableDatabase();
		boolean opened = db.isOpen();
		if(opened){
			// Empties the table first so it ends up holding exactly messageList. Unlike save, this
			// method writes state even when it is 0 or negative.
			db.delete(TABLE_NAME, null, null);
			for(NewMessageRemindEntity newMessage:messageList){
				ContentValues values = new ContentValues();
				values.put(COLUMN_NAME_ID, newMessage.getId());
				values.put(COLUMN_NAME_NAME, newMessage.getName());
				values.put(COLUMN_NAME_STATE, newMessage.getState());
				values.put(COLUMN_NAME_TYPE, newMessage.getType());
				db.replace(TABLE_NAME, null, values);
			}
		}
	}
	
	/**
	 * @Title: findNewMessageList 
	 * @Description: 查询列表
	 * @return
	 */
	public synchronized List<NewMessageRemindEntity> findNewMessageList() {
		SQLiteDatabase db = dbHelper.getReadableDatabase();
		List<NewMessageRemindEntity> messageList = new ArrayList<NewMessageRemindEntity>();
		boolean openFlag = db.isOpen();
		String sql = "";
		
		if(openFlag){
			sql = "select * from "+TABLE_NAME;
			Cursor cursor = db.rawQuery(sql, null);
			while(cursor.moveToNext()){
				NewMessageRemindEntity newMessage = new NewMessageRemindEntity();
				newMessage.setId(cursor.getString(cursor.getColumnIndex(COLUMN_NAME_ID)));
				newMessage.setName(cursor.getString(cursor.getColumnIndex(COLUMN_NAME_NAME)));
				newMessage.setType(cursor.getInt(cursor.getColumnIndex(COLUMN_NAME_TYPE)));
				newMessage.setState(cursor.getInt(cursor.getColumnIndex(COLUMN_NAME_STATE)));
				messageList.add(newMessage);
			}
			cursor.close();
		}
		return messageList;
	}
	
	/**
	 * @Title: findStateByType 
	 * @Description: 查询状态
	 * @param type
	 * @return
	 */
	public synchronized int findStateByType(int type){
		SQLiteDatabase db = dbHelper.getReadableDatabase();
		boolean openFlag = db.isOpen();
		int state = 0;
		if(openFlag){
			// type is bound as text, so type 3 is passed as "3". When several rows have this type,
			// the loop keeps the state of the last one. With no match or a closed database the
			// result is 0.
			String sql = "select "+COLUMN_NAME_STATE+" from "+TABLE_NAME+" where "+COLUMN_NAME_TYPE+" = ? ";
			Cursor c = db.rawQuery(sql, new String[]{type+""});
			while(c.moveToNext()){
				state = c.getInt(c.getColumnIndex(COLUMN_NAME_STATE));
			}
			c.close();
		}
		return state;
	}
	
	/**
	 * 
	 * @Title: updateMessage 
	 * @Description: 更新状态
	 * @param type
	 * @param state
	 */
	public synchronized void updateMessage(int type, int state){
		SQLiteDatabase db = dbHelper.getWritableDatabase();
		ContentValues values = new ContentValues();
		values.put(COLUMN_NAME_STATE, state);
		boolean opened = db.isOpen();
		if(opened){
			// Sets state on every row of the given type; no row is created when none has that
			// type.
			db.update(TABLE_NAME, values, COLUMN_NAME_TYPE+" = ?", new String[]{type+""});
		}
	}

}
