/*
 * A search screen whose behaviour is fixed by the integer "search_type" extra, which defaults to
 * 1. Types 1, 3, 4 and 5 search people as the user types, and type 2 looks up a chat group by ID
 * when the search button is pressed. In the typed modes, a TextWatcher queues each non-empty text.
 * A background InputThread takes each key, waits up to a second and then, on the UI thread, either
 * queries the local contact database (type 3) or sends an HTTP request whose reply reaches one of
 * three Handlers (types 1, 4 and 5). All of these save the current key to a per-user history list
 * and swap the shared ListView between a history adapter and a SearchContactAdapter.
 */
package net.ralrivel.project.wisdom.function.common;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.easemob.chatuidemo.db.DemoDBManager;
import com.easemob.chatuidemo.domain.User;
import com.google.gson.reflect.TypeToken;
import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMGroup;
import com.hyphenate.exceptions.HyphenateException;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ArrayBlockingQueue;

import net.ralrivel.project.corelib.utils.StringUtil;
import net.ralrivel.project.wisdom.R;
import net.ralrivel.project.wisdom.base.BaseActivity;
import net.ralrivel.project.wisdom.entity.SearchUserInfoReciverEntity;
import net.ralrivel.project.wisdom.entity.StudyTeamEntity;
import net.ralrivel.project.wisdom.function.chat.GroupDetailsActivity;
import net.ralrivel.project.wisdom.function.common.adapter.SearchContactAdapter;
import net.ralrivel.project.wisdom.function.team.ActivityContactDetail;
import net.ralrivel.project.wisdom.global.Urls;
import net.ralrivel.project.wisdom.global.UserManager;
import net.ralrivel.project.wisdom.utils.UserUtils;
import net.ralrivel.project.wisdom.widget.dialog.LoadingProgressDialog;

/**
 * Serves as the click listener for the clear icon, back button, clean-history text and group
 * search button. mSearchType is read once in onCreate and selects every later branch.
 */
public class SearchActivity extends BaseActivity implements View.OnClickListener{
    private ImageButton mBtnBack;
    private EditText mEtContent;
    private TextView mCleanHistory;
    private LinearLayout mLayoutResult;
    private RelativeLayout mLayoutResultHistory;
    private RelativeLayout mNoSearchData;
    private ImageView mIvCancel;
    private ListView mLvResult;
    private TextView mNoHistoryData;
    private SearchContactAdapter mContactAdapter;
    private Button mSearchBtn;
	/**
	 * Written by the group lookup thread after a successful server query, and read by the type 2
	 * item click.
	 */
	private EMGroup group;
	/**
	 * Type 3 results from the local database. The get...ContactList methods clear this list and
	 * append to it in place, so callers assign a fresh ArrayList before calling them.
	 */
	private List<User> contactList;

    /**
     * Type 4 results. The item click maps a clicked position into this list, which is the same
     * list given to the adapter.
     */
    private List<User> mUser;
    /**
     * Type 5 results after filtering on the client side. The item click indexes into this list by
     * position.
     */
    private List<User> mSearchUser;
    /**
     * The latest accepted type 1 reply. Its user list backs both the adapter and the item click
     * lookup.
     */
    private SearchUserInfoReciverEntity mSearchUserInfoReciverEntity;
    private ArrayAdapter<String> arr_adapter ;
    private StudyTeamEntity mStudyTeamEntity;
    /**
     * Takes values 1 to 5. The shown code handles no other value, and an unknown type only
     * installs the click listeners.
     */
    private int mSearchType;
    /**
     * The latest text from the search box. It is shared between the UI thread and InputThread, and
     * it is the value that saveHistoryData records.
     */
    private String mSearchKey = "";
    private String[] history_arr;
    /**
     * 异步请求：联系人搜索
     */
    private String mAsynCode;
    /**
     * Handles replies to type 1 searches. msg.arg1 names the request, a non-zero msg.arg2 marks an
     * error whose message string is in msg.obj, and otherwise msg.obj is the parsed reply.
     */
    private Handler handler = new Handler(){

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.arg1) {
            //联系人查询处理结果
            case Vars.SEARCH_CONTACT:
                // The error path only shows a toast, so the previous results or history stay on
                // screen.
                if (msg.arg2 != 0) {
                    // 显示服务器返回的错误信息
                    String reason = (String) msg.obj;
                    Toast.makeText(SearchActivity.this, reason, Toast.LENGTH_SHORT).show();
                }
                //返回成功==》更新
                else {
                    mSearchUserInfoReciverEntity = (SearchUserInfoReciverEntity) msg.obj;
                    /**
                     * 不同（较早请求的回复）则丢弃
                     */
                    if (mAsynCode.equals(mSearchUserInfoReciverEntity.getAsynCode())&& !StringUtil.isEmpty(mEtContent.getText())) {
                    	// Records mSearchKey, the current box text, rather than any value from the
                    	// reply.
                    	saveHistoryData();
                        // An empty user list swaps the results for the no-data view and also hides
                        // the no-history hint.
                        if (mSearchUserInfoReciverEntity.getUserList().isEmpty()) {
                            mLayoutResult.setVisibility(View.GONE);
                            mNoSearchData.setVisibility(View.VISIBLE);
                            mNoHistoryData.setVisibility(View.GONE);
                        } else {
                            // Mode 1 is passed to the adapter. The item click relies on
                            // mContactAdapter being the installed adapter to tell results apart
                            // from history rows.
                            mContactAdapter = new SearchContactAdapter(SearchActivity.this,
                                    mSearchUserInfoReciverEntity.getUserList(), 1);
                            mNoSearchData.setVisibility(View.GONE);
                            mLvResult.setAdapter(mContactAdapter);
                        	mLayoutResult.setVisibility(View.VISIBLE);
                            // Hides the history section so that only results remain visible.
                            mLayoutResultHistory.setVisibility(View.GONE);
                        }
                    }
                }
                break;
            }
        }

    };
    /**
     * 异步请求：查询团队
     */
    private Handler teamDetailHandler = new Handler() {

        // Handles replies to type 4 searches, which the server has already filtered by the key
        // sent as param1.
        @Override
        public void handleMessage(Message msg) {
        	// Dismissed before the switch, so the loading dialog closes on an error as well as on
        	// success.
        	LoadingProgressDialog.cancelLoadingDialog();
            super.handleMessage(msg);
            switch (msg.arg1) {
            //团队详情处理结果
            case Vars.FIND_TEAMDETAIL:
                if (msg.arg2 != 0) {
                    // 显示服务器返回的错误信息
                    String reason = (String) msg.obj;
                    Toast.makeText(SearchActivity.this, reason, Toast.LENGTH_SHORT).show();
                }
                else {
	            	// Stored in the field so that a later item click can turn a position back into
	            	// a user.
	            	mUser = (List<User>) msg.obj;
	            	saveHistoryData();
	            	if (mUser.isEmpty()) {
	                    mLayoutResult.setVisibility(View.GONE);
	                    mNoSearchData.setVisibility(View.VISIBLE);
	                    mNoHistoryData.setVisibility(View.GONE);
	                } else {
	                    mContactAdapter = new SearchContactAdapter(SearchActivity.this,
	                    		mUser, 4);
	                    mNoSearchData.setVisibility(View.GONE);
	                    mLvResult.setAdapter(mContactAdapter);
	                	mLayoutResult.setVisibility(View.VISIBLE);
	                    mLayoutResultHistory.setVisibility(View.GONE);
	                }
                }
                break;
            }
        }

    };


    /**
	 * 异步请求：我的部门
	 */
    private Handler myDepartmentHanlder = new Handler(){

		// Handles type 5 replies, which carry a whole user list because the request sends no
		// search key. Filtering happens here.
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			LoadingProgressDialog.cancelLoadingDialog();
			switch (msg.arg1) {
            case Vars.FIND_OTS_USERS_URI:
            	if (msg.arg2 != 0) {
                    // 显示服务器返回的错误信息
                    String reason = (String) msg.obj;
                    Toast.makeText(SearchActivity.this, reason, Toast.LENGTH_SHORT).show();
                } else {
		            // This local variable hides the field, so the type 4 results in the mUser
		            // field stay unchanged.
		            List<User> mUser = (List<User>) msg.obj;
		            Iterator<User> it = mUser.iterator();
		            // A new result list for each reply, so no matches from an earlier reply are
		            // kept.
		            mSearchUser = (List<User>) new ArrayList<User>(){
		            };
		            while(it.hasNext()){
		            	User searchUser = it.next();
		            	//去掉自己
		            	boolean isSelf = searchUser.getUserId().equals(UserManager.getInstance().getCurrentUser().getUserId());
		            	if (isSelf) {
							it.remove();
						}
		            	// Re-read for every element, so matching uses the text in the box when the
		            	// reply arrives, not the text when the request was made.
		            	mSearchKey = mEtContent.getEditableText().toString();
		            	//搜索结果匹配
		            	if (!isSelf && ((StringUtil.isNotEmpty(searchUser.getMobile()) && searchUser.getMobile().contains(mSearchKey)) || 
		            		(StringUtil.isNotEmpty(searchUser.getRealName()) && searchUser.getRealName().contains(mSearchKey)) ||
		            		(StringUtil.isNotEmpty(searchUser.getNick()) && searchUser.getNick().contains(mSearchKey)))){
		            		// A user matches if their mobile, real name or nickname contains the
		            		// key as a case-sensitive substring. For example, key "138" matches
		            		// mobile "13800001111".
		            		mSearchUser.add(searchUser);
		            	}
	            	}
		            saveHistoryData();
	            	if (mSearchUser.isEmpty()) {
	                    mLayoutResult.setVisibility(View.GONE);
	                    mNoSearchData.setVisibility(View.VISIBLE);
	                    mNoHistoryData.setVisibility(View.GONE);
	                } else {
	                    mContactAdapter = new SearchContactAdapter(SearchActivity.this, mSearchUser, 4);
	                    mNoSearchData.setVisibility(View.GONE);
	                    mLvResult.setAdapter(mContactAdapter);
	                	mLayoutResult.setVisibility(View.VISIBLE);
	                    mLayoutResultHistory.setVisibility(View.GONE);
	                }
                }
            	break;
			}
		}
    	
    };

	/**
	 * Reads the search type, binds views and sets up the item click. Then it starts either the
	 * typed search pipeline or the group search button, depending on the type.
	 */
	@Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Falls back to the type 1 contact search when the extra is missing.
        mSearchType = getIntent().getIntExtra("search_type", 1);
        setContentView(R.layout.activity_search);
        //搜索框
        mEtContent = (EditText) findViewById(R.id.et_content);
        mIvCancel = (ImageView) findViewById(R.id.iv_cancel);
        mLayoutResult = (LinearLayout) findViewById(R.id.layout_result);
        mLvResult = (ListView) findViewById(R.id.lv_result);
        mBtnBack = (ImageButton) findViewById(R.id.btn_back);
        mLayoutResultHistory = (RelativeLayout) findViewById(R.id.layout_result_history);
        //搜索记录
        mNoHistoryData = (TextView) findViewById(R.id.search_no_history_data);
        mCleanHistory = (TextView) findViewById(R.id.clean_history);
        mCleanHistory.setOnClickListener(this);
        //搜索结果
        mNoSearchData = (RelativeLayout) findViewById(R.id.layout_no_search_data);

        mLvResult.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position,
                    long id) {
				if (mSearchType == 1) {
					// Comparing adapter identity tells a search result apart from a history row,
					// because both share mLvResult.
					if (mLvResult.getAdapter() == mContactAdapter){
						// The position indexes the reply's user list in the same order that was
						// handed to the adapter.
						String username = mSearchUserInfoReciverEntity.getUserList().get(position).getUsername();
						Intent intent = new Intent(SearchActivity.this, ActivityContactDetail.class);
						intent.putExtra("username", username);
			        	startActivity(intent);
					}else{
						// Picking a history row writes its text into the box, which fires the
						// TextWatcher and starts a new search. setSelection moves the cursor to
						// the end.
						mEtContent.setText(mLvResult.getAdapter().getItem(position).toString());
						mEtContent.setSelection(mLvResult.getAdapter().getItem(position).toString().length());
					}
		        } else if (mSearchType == 2) {
		        	// Opens the group found by the last successful lookup. The group ID comes from
		        	// that EMGroup, not from the list row.
		        	Intent intent = new Intent(new Intent(SearchActivity.this, GroupDetailsActivity.class));
		    		intent.putExtra("groupId", group.getGroupId());
		    		// Hands the EMGroup object to the application context for use on the next
		    		// screen.
		    		appContext.setGroup(group);
		    		startActivity(intent);
		        } else if (mSearchType == 3) {
		        	if (mLvResult.getAdapter() == mContactAdapter){
		        		// Rebuilds the full local contact list; the entry at the clicked position
		        		// comes from the list that is shown.
		        		List<User> shownList = contactList;
		        		contactList = new ArrayList<User>();
		        		getContactList();
		        		// When the local database holds no contacts, the no-data view replaces the
		        		// list before the detail screen opens.
		        		if (contactList.size() == 0) {
		                    mLayoutResult.setVisibility(View.GONE);
		                    mNoSearchData.setVisibility(View.VISIBLE);
		                    mNoHistoryData.setVisibility(View.GONE);
		                }
						// The username comes from the list that was on screen. Restoring
						// contactList afterwards makes the field match the installed adapter
						// again.
						String username = shownList.get(position).getUsername();
						contactList = shownList;
						Intent intent = new Intent(SearchActivity.this, ActivityContactDetail.class);
						intent.putExtra("username", username);
			        	startActivity(intent);
					}else{
						mEtContent.setText(mLvResult.getAdapter().getItem(position).toString());
						mEtContent.setSelection(mLvResult.getAdapter().getItem(position).toString().length());
					}
		        }else if (mSearchType == 4) {
		        	if (mLvResult.getAdapter() == mContactAdapter){
						// Type 4 rows map to mUser, which teamDetailHandler filled.
						String username = mUser.get(position).getUsername();
						Intent intent = new Intent(SearchActivity.this, ActivityContactDetail.class);
						intent.putExtra("username", username);
			        	startActivity(intent);
					}else{
						mEtContent.setText(mLvResult.getAdapter().getItem(position).toString());
						mEtContent.setSelection(mLvResult.getAdapter().getItem(position).toString().length());
					}
		        }else if (mSearchType == 5) {
		        	if (mLvResult.getAdapter() == mContactAdapter){
						// Type 5 rows map to mSearchUser, the filtered list from
						// myDepartmentHanlder.
						String username = mSearchUser.get(position).getUsername();
						Intent intent = new Intent(SearchActivity.this, ActivityContactDetail.class);
						intent.putExtra("username", username);
			        	startActivity(intent);
					}else{
						mEtContent.setText(mLvResult.getAdapter().getItem(position).toString());
						mEtContent.setSelection(mLvResult.getAdapter().getItem(position).toString().length());
					}
		        }
            }

        });

        // The four typed modes share the history view, the TextWatcher and the background
        // InputThread.
        if (mSearchType == 1 || mSearchType == 3 || mSearchType == 4 || mSearchType == 5) {
	        //初始化历史
			initHistory();
	        // The hint lists the three fields that are searched: name, nickname and phone number.
	        mEtContent.setHint("姓名 \\ 昵称 \\ 手机号");
	        mEtContent.addTextChangedListener(new TextWatcher(){

	            @Override
	            public void beforeTextChanged(CharSequence s, int start, int count,
	                    int after) {
	            }

	            @Override
	            public void onTextChanged(CharSequence s, int start, int before,
	                    int count) {

	            }

	            @Override
	            public void afterTextChanged(Editable s) {
	                // Non-empty text shows the clear icon and queues the text. Empty text brings
	                // back the history list.
	                if (s.length() > 0) {
	                    //清除按钮
	                    mIvCancel.setVisibility(View.VISIBLE);
	                    synchronized (mSearchKey) {
	                        mSearchKey = mEtContent.getEditableText().toString();
	                        try {
	                            // put blocks the UI thread if all ten slots are full, until
	                            // InputThread takes a key.
	                            mInputEventQueue.put(mSearchKey);
	                        } catch (InterruptedException e) {
	                            e.printStackTrace();
	                        }
	                    }

	                } else {
	                    //否则取消
	                    mIvCancel.setVisibility(View.INVISIBLE);
	                    // Clearing the box, whether by typing or with the clear icon, reloads
	                    // history from preferences.
	                    initHistory();
	                }
	            }

	        });
	        // Created inside onCreate after the listener is registered. Text events only arrive
	        // once onCreate has returned, so the queue already exists by the time put runs.
	        mInputEventQueue = new ArrayBlockingQueue<String>(10);
	        mInputThread = new InputThread();
	        mInputThread.start();
        }else if (mSearchType == 2) {
        //群聊搜索
			mEtContent.setHint("群ID");
	        //搜索按钮
	        mSearchBtn = (Button) findViewById(R.id.btn_search);
	        // The button exists only in type 2. mSearchBtn stays null in the other modes, which is
	        // why onClick checks it for null.
	        mSearchBtn.setVisibility(View.VISIBLE);
	        mSearchBtn.setOnClickListener(this);
		}


        // The clear icon and back button are wired up in every mode.
        mIvCancel.setOnClickListener(this);
        mBtnBack.setOnClickListener(this);
    }

    private InputThread mInputThread;
    private ArrayBlockingQueue<String> mInputEventQueue;
    /**
     * Takes queued keys one at a time and waits before running each search on the UI thread. It
     * runs until interrupted.
     */
    private class InputThread extends Thread {

        @Override
        public void run() {

            try {
                // Checked between keys. An interrupt that arrives while the thread is blocked in
                // take or sleep instead throws, which also ends the loop.
                while (!Thread.currentThread().isInterrupted()) {
                    // Blocks until the TextWatcher queues a key.
                    String searchKey = mInputEventQueue.take();
                    Long startTime = new Date().getTime();
                    Long lastTime = startTime;
                    // If the box still holds the taken key, the thread sleeps 1000 ms, after which
                    // the elapsed time reaches one second and the loop ends. If the text has
                    // already changed, the loop exits at once. For example, taking "ab" while the
                    // box shows "abc" breaks without sleeping.
                    while (lastTime - startTime < 1000) {
                        synchronized (mSearchKey) {
                            if (!searchKey.equals("") && !searchKey.equals(mSearchKey)) {
                                break;
                            }
                        }
                        Thread.sleep(1000);
                        lastTime = new Date().getTime();
                    }
                    synchronized (mSearchKey) {
                        // Nothing runs when the box has been emptied in the meantime.
                        if(!StringUtil.isEmpty(mSearchKey)){
	                        runOnUiThread(new Runnable() {

	                            @Override
	                            public void run() {
	                            	// History is saved before the query, so a key is recorded even
	                            	// when it finds nothing.
	                            	saveHistoryData();
	            					// Type 3 tries the mobile match first, then real name, then
	            					// nickname, and keeps the first non-empty result. For example,
	            					// key "Li" with no mobile match falls through to the real-name
	            					// query.
	            					if (mSearchType == 3) {
	            		        		contactList = new ArrayList<User>();
	            		        		getPhoneContactList(mSearchKey);
	            		        		if (contactList.isEmpty()) { 
	            		        			getRealnameContactList(mSearchKey); 
	            		        			if (contactList.isEmpty()) { 
	            		        				getNicknameContactList(mSearchKey); 
	            		        				if (contactList.isEmpty()) { 
	            		        					mLayoutResult.setVisibility(View.GONE);
	            		        					mNoSearchData.setVisibility(View.VISIBLE);
	            		        					mNoHistoryData.setVisibility(View.GONE);
	            		        				}else { 
	            		        					mContactAdapter = new SearchContactAdapter(SearchActivity.this, contactList, 3);
	            		        					mNoSearchData.setVisibility(View.GONE);
	            		        					mLvResult.setAdapter(mContactAdapter);
	            		        					mLayoutResult.setVisibility(View.VISIBLE);
	            		        					mLayoutResultHistory.setVisibility(View.GONE);
	            		        				} 
	            		        			}else { 
	            		        				mContactAdapter = new SearchContactAdapter(SearchActivity.this, contactList, 3);
	            		        				mNoSearchData.setVisibility(View.GONE);
	            		        				mLvResult.setAdapter(mContactAdapter);
	            		        				mLayoutResult.setVisibility(View.VISIBLE);
	            		        				mLayoutResultHistory.setVisibility(View.GONE);
	            		        			} 
	            		        		}else {
	            		        			mContactAdapter = new SearchContactAdapter(SearchActivity.this, contactList, 3);
	            		        			mNoSearchData.setVisibility(View.GONE);
	            		        			mLvResult.setAdapter(mContactAdapter);
	            		        			mLayoutResult.setVisibility(View.VISIBLE);
	            		        			mLayoutResultHistory.setVisibility(View.GONE);
	            		        		}
	            				    }else if (mSearchType == 1){
	            					    // Type 1 sends the key taken from the queue, with a record
	            					    // limit of 10000.
	            					    Map<String, String> param2 = new HashMap<String, String>();
	            				        param2.put("userId", userManager.getCurrentUser().getUserId());
	            				        param2.put("keyWord", searchKey);
	            						//限制查询的最大记录数
	            					    param2.put("limitNo", String.valueOf(10000));
	            					    // A new UUID for each request is kept in mAsynCode, so
	            					    // handler ignores any reply whose asynCode is older.
	            					    mAsynCode = StringUtil.getUUID();
	            					    param2.put("asynCode", mAsynCode);
	            					    List<String> paramKeyList = new ArrayList<String>(1);
	            					    paramKeyList.add("keyWord");

	            					    WisdomHttpUtil.sendAsyncPostRequest(Urls.SEARCH_CONTACT_URI, "1.0", param2, paramKeyList, handler, Vars.SEARCH_CONTACT, SearchUserInfoReciverEntity.class);
	            					}else if (mSearchType == 4){
	        						// Type 4 sends the organisation code and the key as param1.
	        						// The reply is parsed into List<User> and goes to
	        						// teamDetailHandler.
	        						Map<String, String> param = new HashMap<String, String>();
	        						param.put("orgaCode", UserManager.getInstance().getCurrentUser().getOrgaCode());
	        						param.put("param1", searchKey);
	        						WisdomHttpUtil.sendAsyncPostRequest(Urls.NOTICE_FIND_ALL_TEACHER_UNDER_ORG_URI, "2.0", param, teamDetailHandler, Vars.FIND_TEAMDETAIL, new TypeToken<List<User>>() {});
	            				    }else if (mSearchType == 5){
	            				    	// Type 5 sends only the organisation ID and the role code.
	            				    	// Key matching happens in myDepartmentHanlder.
	            				    	Map<String, String> param = new HashMap<String, String>();
	        							param.put("orgaId", UserManager.getInstance().getCurrentUser().getOrgaId());
	        							param.put("roleType",UserManager.getInstance().getCurrentUser().getCurrentRoleCode()+"");
	        							WisdomHttpUtil.sendAsyncPostRequest(Urls.FIND_OTS_USERS_URI, "1.0", param, myDepartmentHanlder, Vars.FIND_OTS_USERS_URI, new TypeToken<List<User>>() {});
	            					}


	                            }

	                        });

                        }
                    }
                }
            } catch (InterruptedException e) {
                // Reached when onDestroy interrupts the thread, which ends it.
                e.printStackTrace();
            }
        }

    }

    /**
     * 线程销毁
     */
    @Override
    protected void onDestroy() {

        super.onDestroy();
        // Stops InputThread so that it does not keep waiting on the queue after the activity is
        // gone.
        if(mInputThread!=null&&mInputThread.isAlive()){
            mInputThread.interrupt();
        }
    }


    @Override
    public void onClick(View v) {
    	// Clearing the text fires afterTextChanged with length 0, which shows history again.
    	if (mIvCancel.getId() == v.getId()) {
    		mEtContent.setText("");
		} else if (mBtnBack.getId() == v.getId()) {
			finish();
		}else if (mCleanHistory.getId() == v.getId()) {
			// History is stored under the username, and saving an empty list removes every entry.
			String currentUserId = userManager.getCurrentUser().getUsername();
	    	List<String> list = new ArrayList<String>();
			preference.save(currentUserId, list);
            mLayoutResult.setVisibility(View.GONE);
            mNoHistoryData.setVisibility(View.VISIBLE);
		}
    	//群聊搜索
    	else if (mSearchBtn != null && mSearchBtn.getId() == v.getId()){
	            // The raw box text is used as the group ID, and no check is made first.
	            String groupId = mEtContent.getText().toString();
                    // The group lookup queries the server off the UI thread. On HyphenateException
                    // the result is hidden and the error message is shown.
                    new Thread(new Runnable() {
                        // The server lookup runs off the UI thread. Results and errors are posted
                        // back with runOnUiThread.
                        public void run() {
                            try {
                                //根据群ID，从server获取群信息
                                group = EMClient.getInstance().groupManager().getGroupFromServer(groupId);

                                // Wraps the group as a single User so that SearchContactAdapter
                                // can show it. The group name fills both real name and nickname,
                                // and the group ID fills the username.
                                final List<User> list = new ArrayList<User>();
                                User item = new User();
                                item.setRealName(group.getGroupName());
                                item.setNick(group.getGroupName());
                                item.setUsername(groupId);
                                list.add(item);

                                runOnUiThread(new Runnable() {
                                    public void run() {
                                        // Only type 2 installs this result.
                                        if (mSearchType == 2) {
                                            mContactAdapter = new SearchContactAdapter(SearchActivity.this, list, 2);
                                            mLayoutResult.setVisibility(View.VISIBLE);
                                            mLvResult.setAdapter(mContactAdapter);
                                        }
                                    }
                                });

                            } catch (HyphenateException e) {
                                    e.printStackTrace();
                                    // The exception message becomes the toast text, and the
                                    // results area is hidden.
                                    final String reason = e.getMessage();
                                    runOnUiThread(new Runnable() {
                                        public void run() {
                                            mLayoutResult.setVisibility(View.GONE);
                                            Toast.makeText(SearchActivity.this, reason, Toast.LENGTH_SHORT).show();
                                        }
                                    });
                            }
                        }
                    }).start();
		}


	}


    /**
     * Returns an empty list for null input and otherwise three blank User objects. The contact
     * string itself is not read.
     */
    private List<User> getContact(final String contact){
        List<User> search = new ArrayList<User>();
        if (contact == null){
            return search;
        }

        for(int i = 0; i < 3; i++){
            User item = new User();
            search.add(item);
        }
        return search;
    }

    /**
     * Loads every local contact, leaves out the four special entry keys, sets each header, sorts
     * by username, and then puts the "item_groups" entry first if the database has one.
     */
    private void getContactList() {
        if (contactList != null) {
        	contactList.clear();
        }
        Map<String, User> users = DemoDBManager.getInstance().getContactList();
        for (Map.Entry<String, User> entry : users.entrySet()) {
            // These keys mark special list rows, so they are kept out of the sorted part of the
            // list.
            if (!entry.getKey().equals("item_new_friends") && !entry.getKey().equals("item_groups") && !entry.getKey()
                    .equals("item_chatroom") && !entry.getKey().equals("item_robots")) {
            	UserUtils.setHeader(entry.getValue());
            	contactList.add(entry.getValue());
            }
        }
        // 排序
        Collections.sort(contactList, new Comparator<User>() {

            @Override
            public int compare(User lhs, User rhs) {
                // String.compareTo orders usernames by character code, so upper-case letters sort
                // before lower-case ones.
                return lhs.getUsername().compareTo(rhs.getUsername());
            }
        });

        // Added after sorting so that the group entry stays at index 0.
        if(users.get("item_groups") != null)
        	contactList.add(0,users.get("item_groups")); 
        //添加"群聊"
    }

    /**
     * Does the same as getContactList, but with the database query filtered on the real-name field
     * by mKey.
     */
    private void getRealnameContactList(String mKey) {
	    if (contactList != null) {
	        contactList.clear();
	    }
	    Map<String, User> users = DemoDBManager.getInstance().getContactList("realname",mKey);
	    for (Map.Entry<String, User> entry : users.entrySet()) {
	        if (!entry.getKey().equals("item_new_friends") && !entry.getKey().equals("item_groups") && !entry.getKey()
	                .equals("item_chatroom") && !entry.getKey().equals("item_robots")) {
	        	UserUtils.setHeader(entry.getValue());
	        	contactList.add(entry.getValue());
	        }
	    }
	    // 排序
	    Collections.sort(contactList, new Comparator<User>() {
	
	        @Override
	        public int compare(User lhs, User rhs) {
	            return lhs.getUsername().compareTo(rhs.getUsername());
	        }
	    });
	
	    if(users.get("item_groups") != null)
	    	contactList.add(0,users.get("item_groups")); 
	    //添加"群聊"
    }

    /**
     * Does the same as getContactList, but with the database query filtered on the nickname field
     * by mKey.
     */
    private void getNicknameContactList(String mKey) {
	    if (contactList != null) {
	    	contactList.clear();
	    }
	    Map<String, User> users = DemoDBManager.getInstance().getContactList("nick",mKey);
	    for (Map.Entry<String, User> entry : users.entrySet()) {
	        if (!entry.getKey().equals("item_new_friends") && !entry.getKey().equals("item_groups") && !entry.getKey()
	                .equals("item_chatroom") && !entry.getKey().equals("item_robots")) {
	        	UserUtils.setHeader(entry.getValue());
	        	contactList.add(entry.getValue());
	        }
	    }
	    // 排序
	    Collections.sort(contactList, new Comparator<User>() {
	
	        @Override
	        public int compare(User lhs, User rhs) {
	            return lhs.getUsername().compareTo(rhs.getUsername());
	        }
	    });
	
	    if(users.get("item_groups") != null)
	    	contactList.add(0,users.get("item_groups")); 
	    //添加"群聊"
    }

    /**
     * Does the same as getContactList, but with the database query filtered on the mobile field by
     * mKey. This is the first of the three lookups that type 3 tries.
     */
    private void getPhoneContactList(String mKey) {
	    if (contactList != null) {
	    	contactList.clear();
	    }
	    Map<String, User> users = DemoDBManager.getInstance().getContactList("mobile", mKey);

	    for (Map.Entry<String, User> entry : users.entrySet()) {
	        if (!entry.getKey().equals("item_new_friends") && !entry.getKey().equals("item_groups") && !entry.getKey()
	                .equals("item_chatroom") && !entry.getKey().equals("item_robots")) {
	        	UserUtils.setHeader(entry.getValue());
	        	contactList.add(entry.getValue());
	        }
	    }
	    // 排序
	    Collections.sort(contactList, new Comparator<User>() {
	
	        @Override
	        public int compare(User lhs, User rhs) {
	            return lhs.getUsername().compareTo(rhs.getUsername());
	        }
	    });
	
	    if(users.get("item_groups") != null)
	    	contactList.add(0,users.get("item_groups")); 
	    //添加"群聊"
    }

    

    /**
     * 初始化历史搜索记录
     *
     */
    private void initHistory() {
        // History is keyed by the signed-in username, the same key that saveHistoryData and the
        // clean-history click use.
        String currentUserId = userManager.getCurrentUser().getUsername();
        List<String> list = new ArrayList<String>();
        list = preference.getStringList(currentUserId, list);

        // A missing or empty list shows the no-history hint in place of the results area.
        if (list == null || list.isEmpty()) {
            mLayoutResult.setVisibility(View.GONE);
            mNoHistoryData.setVisibility(View.VISIBLE);
        } else {
            mLayoutResult.setVisibility(View.VISIBLE);
            mLayoutResultHistory.setVisibility(View.VISIBLE);
            // Shows at most the three newest entries, because saving inserts at index 0. With five
            // stored keys, indexes 0 to 2 are shown.
            List<String> show_list = list.size()>3?list.subList(0, 3):list;

            arr_adapter = new ArrayAdapter<String>(SearchActivity.this, android.R.layout.simple_dropdown_item_1line, show_list);

            mLvResult.setAdapter(arr_adapter);

        }
    }

    /**
     * 保存搜索记录
     *
     */
    private void saveHistoryData() {

        // Moves the current key to the front of the user's history and saves the whole list. For
        // example, saving "a" into ["b","a"] gives ["a","b"]. The list has no size limit.
        String history = mSearchKey;

        String currentUserId = userManager.getCurrentUser().getUsername();
        List<String> list = new ArrayList<String>();
        list = preference.getStringList(currentUserId, list);

        if (list == null || list.isEmpty()) {
            list = new ArrayList<String>();
            list.add(history);
            preference.save(currentUserId, list);
        } else {
            // Removing the earlier copy keeps each key in the list only once.
            if (list.contains(history)) {
                list.remove(history);
            }
            list.add(0, history);
            preference.save(currentUserId, list);
        }
    }


    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Only the first back press event finishes the activity. Repeats and other keys go to the
        // superclass, and false is returned in every case.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
            finish();
        } else {
            super.onKeyDown(keyCode, event);
        }
        return false;

    }

}
