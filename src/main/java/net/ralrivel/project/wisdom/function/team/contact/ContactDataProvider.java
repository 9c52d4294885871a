/*
 * Holds a list of ContactEntity status records for the phone's contacts, filled either from the
 * local ContactStatusDao table or from a server sync. queryContactStatusFromLocal reads the table
 * synchronously. syncContactBusinessData posts phone numbers and the current user id, and
 * ContactStatusHandler replaces the whole table with the reply. Both paths store the list in
 * contactStatusList and then call the registered PrepareDataSuccessCallBack, passing true for
 * local data and false for server data. The callback must therefore be set before either call, or
 * that load goes unannounced. findContactMobileIds reads the numbers from the device's contacts
 * provider.
 */
package net.ralrivel.project.wisdom.function.team.contact;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.os.Handler;
import android.os.Message;
import android.provider.ContactsContract;

import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import net.ralrivel.project.corelib.utils.GsonUtils;
import net.ralrivel.project.wisdom.db.dao.ContactStatusDao;
import net.ralrivel.project.wisdom.entity.ContactEntity;
import net.ralrivel.project.wisdom.function.common.WisdomHttpUtil;
import net.ralrivel.project.wisdom.global.Urls;
import net.ralrivel.project.wisdom.global.UserManager;

// 通讯录数据提供器
public class ContactDataProvider
{

	private Context context;
	
	// 通讯录业务信息list
	private List<ContactEntity> contactStatusList;
	/**
	 * Returns the field itself, which is null until one of the load paths has run.
	 */
	public List<ContactEntity> getContactStatusList() {
		return contactStatusList;
	}
	// 联系人手机号列表
	private Set<String> mobileIds;
	
	// 数据就绪后的回调
	private PrepareDataSuccessCallBack prepareDataSuccessCallBack;
	
	public ContactDataProvider(Context context) {
		this.context = context;
	}
	
	
	/**
	 * The callback runs inside this call, on the caller's thread, after the list is assigned.
	 */
	public void queryContactStatusFromLocal() {
		ContactStatusDao contactStatusDao = new ContactStatusDao(context);
		contactStatusList = contactStatusDao.findAll();
		if (prepareDataSuccessCallBack != null) {
			prepareDataSuccessCallBack.onPrepareDataSuccess(true);
		}
	}

	// 设置数据就绪后的回调
	public void setPrepareDataSuccessCallBack(PrepareDataSuccessCallBack prepareDataSuccessCallBack) {
		this.prepareDataSuccessCallBack = prepareDataSuccessCallBack;
	}
	
	/**
	 * 同步通讯录的业务数据
	 * 
	 */
	public void syncContactBusinessData(Set<String> mobileIds) {
		HashMap<String, String> params = new HashMap<String, String>();
		// The set becomes an array so Gson writes it as a JSON array of strings; the Set has
		// already removed duplicate numbers.
		String[] array = mobileIds.toArray(new String[mobileIds.size()]);
		params.put("mobileIds", GsonUtils.toJson(array));
		params.put("userId", UserManager.getInstance().getCurrentUser().getUserId());
		
		// A Handler built with no arguments binds to the calling thread's Looper, so this method
		// must be called from a thread that has one, such as the main thread, and the reply is
		// handled on that same thread.
		ContactStatusHandler handler = new ContactStatusHandler();
		// The TypeToken tells the HTTP helper to decode the response body as a List of
		// ContactEntity.
		TypeToken<List<ContactEntity>> typeToken = new TypeToken<List<ContactEntity>>() {};
		WisdomHttpUtil.sendAsyncPostRequest(Urls.TEAM_CONTACT_SYNCHRONIZE_STATE, "1.0", params, handler, 589825, typeToken);
	}
	class ContactStatusHandler extends Handler
	{
		@Override
		public void handleMessage(Message msg)
		{
			super.handleMessage(msg);
			// arg2 of 0 is treated as success; any other value leaves the list, the table and the
			// callback untouched.
			if(msg.arg2 == 0) {
				contactStatusList = (List<ContactEntity>)msg.obj;
				// 清空数据库
				ContactStatusDao contactStatusDao = new ContactStatusDao(context);
				// Clearing before inserting makes the table hold exactly the latest server list
				// rather than a merge with older rows.
				contactStatusDao.deleteAll();			
				// The cast requires msg.obj to be an ArrayList; any other List type would throw
				// ClassCastException here.
				contactStatusDao.batchInsert((ArrayList<ContactEntity>)contactStatusList);
				
				if (prepareDataSuccessCallBack != null) {
					prepareDataSuccessCallBack.onPrepareDataSuccess(false);
				}
			}
		}
	}
	

	/**
	 * 获取通讯录中的联系人的手机号
	 */
	private Set<String> findContactMobileIds() {
		Cursor cursor = null;  
        Set<String> contacts = new HashSet<String>();
        ContentResolver resolver = context.getContentResolver(); 
        // Only the NUMBER column of every phone data row is read. A null cursor or any exception,
        // such as a missing contacts permission, ends the scan and returns the numbers gathered so
        // far, possibly none.
        try {
        	// 获取手机联系人  
            cursor = resolver.query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI,  
                             new String[] {  
                                         ContactsContract.CommonDataKinds.Phone.NUMBER // 电话号码
                                     },  
                                     null, null, null);
             //循环遍历手机号码
             if (cursor.moveToFirst()) {  
                 do {  
                     ContactEntity contact = new ContactEntity();  
                     String mPhoneNum = cursor.getString(0);
                     // Only spaces are stripped, so "138 0000 0000" and "13800000000" collapse
                     // into one set entry, while dashes or country prefixes still make distinct
                     // entries.
                     mPhoneNum = mPhoneNum.replace(" ", "");
                     contacts.add(mPhoneNum);
                 } while (cursor.moveToNext());  
             }
        } catch (Exception e) {  
            e.printStackTrace();  
        } finally {  
             // 关闭游标
             if (cursor != null) {  
            	 // Closing in finally releases the cursor even when reading fails partway.
            	 cursor.close();  
             }  
             
        } 
        return (Set<String>) contacts;
	}
	
	
	// 数据就绪回调
	public interface PrepareDataSuccessCallBack {
		// true 表示数据来自本地缓存，false 表示来自服务器
		void onPrepareDataSuccess(boolean hasNet);
	}
}
