/*
 * Lets the user pick notice receivers on three tabs: study groups, students and colleagues. Each
 * tab's data comes from an asynchronous POST request, and the reply arrives in the handler keyed
 * by msg.arg1. Colleague picks live in a temporary org tree held by AppContext; checking an org
 * spreads down to its descendants, and up to a parent once all of that parent's children are
 * checked. Team and student picks live in temporary lists on the shared
 * ChooseReceiverResultEntity, and every change recomputes the count shown on the count button. The
 * temporary state is seeded from the saved state in onCreate and addCheckedToTempList; the saved
 * tree and lists are replaced only by the confirm button, and the back paths call
 * clearNoticeTempReceiver instead.
 */
package net.ralrivel.project.wisdom.function.notice.release;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.style.ForegroundColorSpan;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.easemob.chatuidemo.domain.User;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import net.ralrivel.project.corelib.utils.GsonUtils;
import net.ralrivel.project.corelib.utils.StringUtil;
import net.ralrivel.project.corelib.widget.AdapterHeightLinearLayoutManager;
import net.ralrivel.project.corelib.widget.tabindicator.TabIndicatorView;
import net.ralrivel.project.corelib.widget.tabindicator.ViewPagerIndicatorView;
import net.ralrivel.project.wisdom.R;
import net.ralrivel.project.wisdom.base.SubFragmentActivity;
import net.ralrivel.project.wisdom.dictionary.BooleanEnum;
import net.ralrivel.project.wisdom.dictionary.NoticeReceiveTypeEnum;
import net.ralrivel.project.wisdom.entity.ChooseReceiverResultEntity;
import net.ralrivel.project.wisdom.entity.NoticeChooseReceiverEntity;
import net.ralrivel.project.wisdom.entity.NoticeReceiverDataEntity;
import net.ralrivel.project.wisdom.entity.NoticeReceiverFilterEntity;
import net.ralrivel.project.wisdom.entity.NoticeReceiverOrgsEntity;
import net.ralrivel.project.wisdom.entity.NoticeReceiverStudentDataEntity;
import net.ralrivel.project.wisdom.entity.NoticeReceiverTeamsEntity;
import net.ralrivel.project.wisdom.entity.NoticeReceiverUsersEntity;
import net.ralrivel.project.wisdom.function.common.WisdomHttpUtil;
import net.ralrivel.project.wisdom.function.notice.release.adapter.NoticeChooseReceiverDetailMemberListAdapter;
import net.ralrivel.project.wisdom.function.notice.release.adapter.NoticeChooseReceiverDetailOrgListAdapter;
import net.ralrivel.project.wisdom.function.notice.release.adapter.NoticeChooseReceiverDetailTeamListAdapter;
import net.ralrivel.project.wisdom.global.AppContext;
import net.ralrivel.project.wisdom.global.Urls;
import net.ralrivel.project.wisdom.widget.dialog.LoadingProgressDialog;
import net.ralrivel.project.wisdom.function.common.Vars;

/**
 * 
 * @Description: 选择接收人
 *
 */
public class NoticeChooseReceiverActivity extends SubFragmentActivity implements View.OnClickListener, TabIndicatorView.OnIndicateChangeListener {
	
	/**
	 * Hosts the three pages; its tab positions 0, 1 and 2 are the cases onTabChanged switches on.
	 */
	private ViewPagerIndicatorView mViewPagerIndicatorView;
	
	/**
	 * Pages are inflated without a parent in onCreate and handed to the indicator; every later
	 * view lookup for a tab goes through its page.
	 */
	private ViewGroup mStudyGroupViewGroup;
	private ViewGroup mStudentViewGroup;
	private ViewGroup mOrgViewGroup;
	
	private RecyclerView mOrgRecyclerView;
	private RecyclerView mOrgMembersRecyclerView;
	private RecyclerView mOrgUsersRecyclerView;
	private RecyclerView mStudyGroupRecyclerView;
	private RecyclerView mStudentRecyclerView;
	private ScrollView mSvOrg;
	/**
	 * Receiver count last computed by calculateCheckedTotalNum. It gates the count button and is
	 * returned to the caller as totalNum.
	 */
	private int mTotalNum;
	private Button mBtnSelectedNum;
	private Button mBtnSure;
	private EditText mEtOrgSearch;
	private EditText mEtStudentSearch;
	private RelativeLayout mRlayBLSSearch;
	private TextView mTvBLSName;
	private TextView mOrgNoData;
	private TextView mStudentNoData;
	private TextView mStudyGroupNoData;
	/**
	 * Paging state for the student list. mPageNo is 1-based, and mUserTotalCount and
	 * mUserTotalPageNo come from the last successful student reply.
	 */
	private int mPageSize = 10;
	private int mPageNo = 1;
	private int mUserTotalCount = 0;
	private int mUserTotalPageNo = 0;
	/**
	 * Current user's org code. It is set as the parent code of every org and colleague entry built
	 * from a reply, and sent as orgaCode with colleague searches.
	 */
	private String mParentCode;
	/**
	 * Written by the text watchers of both search fields, so it holds whatever was typed last in
	 * either; onTabChanged copies it into the field of the tab being shown.
	 */
	private String mSearchKey;
	/**
	 * When true, the next non-empty student reply replaces the adapter instead of being appended
	 * as a page; it is cleared once such a reply is shown.
	 */
	private boolean mSearchStudent = false;
	private boolean mSearchOrgUser = false;
	private NoticeChooseReceiverDetailOrgListAdapter mOrgListAdapter;
	/**
	 * mMemberListAdapter shows the org's direct colleagues, mOrgUserListAdapter shows colleague
	 * search results and mStudentListAdapter shows students; each is rebuilt when its data is
	 * replaced rather than appended.
	 */
	private NoticeChooseReceiverDetailMemberListAdapter mMemberListAdapter;
	private NoticeChooseReceiverDetailMemberListAdapter mOrgUserListAdapter;
	private NoticeChooseReceiverDetailMemberListAdapter mStudentListAdapter;
	private NoticeChooseReceiverDetailTeamListAdapter mTeamListAdapter;
	/**
	 * Tab whose data was last requested; -1 lets the next onTabChanged load whichever tab is
	 * selected.
	 */
	private int mCurrentPosition = -1;
	/**
	 * Comma-joined ids chosen in the filter dialog, one builder per filter group. They are null
	 * until the dialog is first confirmed, and empty builders are not sent.
	 */
	private StringBuilder mBatchIds;
	private StringBuilder mLevelIds;
	private StringBuilder mSpecialtyIds;
	/**
	 * List behind the student adapter built for a first load or a new search; the student check
	 * callback looks rows up in it by position.
	 */
	List<NoticeChooseReceiverEntity> mStudentResultDataList;
	/**
	 * False until addCheckedToTempList has copied the saved team and user lists into their temp
	 * lists. Afterwards the temp lists are reused, so picks made on one tab survive a reply for
	 * another.
	 */
	private boolean mTempListsCopied = false;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_notice_choose_receiver);
		
		setControlVisible(View.GONE, View.VISIBLE, View.GONE, View.VISIBLE, View.GONE, View.GONE);
		
		mTitle.setText("选择接收人");
		
		LayoutInflater inflater = getLayoutInflater();
		mStudyGroupViewGroup = (ViewGroup) inflater.inflate(R.layout.notice_choose_receiver_study_group, null);
		mStudentViewGroup = (ViewGroup) inflater.inflate(R.layout.notice_choose_receiver_student, null);
		mOrgViewGroup = (ViewGroup) inflater.inflate(R.layout.notice_choose_receiver_org, null);
		// A LinkedHashMap keeps insertion order, so the tabs appear as study groups, students,
		// colleagues, matching positions 0, 1 and 2 in onTabChanged.
		Map<String, View> map = new LinkedHashMap<String, View>();
		map.put("选学习组", mStudyGroupViewGroup);
		map.put("选学员", mStudentViewGroup);
		map.put("选同事", mOrgViewGroup);
		mViewPagerIndicatorView = (ViewPagerIndicatorView) findViewById(R.id.activity_notice_choose_receiver_viewPagerIndicatorView);
		mViewPagerIndicatorView.setupLayoutWithTxt(map);
		mViewPagerIndicatorView.setIndicateChangeListener(this);
		mBtnSelectedNum = (Button) findViewById(R.id.activity_notice_choose_receiver_selected_num_btn);
		mBtnSelectedNum.setOnClickListener(this);
		mBtnSure = (Button) findViewById(R.id.activity_notice_choose_receiver_sure_btn);
		mBtnSure.setOnClickListener(this);
		
		// Read once here; the org reply handler uses it as the parent code of every entry it
		// builds.
		mParentCode = userManager.getCurrentUser().getOrgaCode();
		// Picks go to a temp tree of copies of the saved entries, so only 确定 changes the saved tree.
		ArrayList<NoticeChooseReceiverEntity> receiverOrgTreeList = appContext.getReceiveOrgTreeList();
		// The Gson round trip builds new entity objects, so setting check flags on temp entries
		// leaves the saved entries untouched; a null saved tree leaves the temp tree null.
		appContext.setTempReceiveOrgTreeList(receiverOrgTreeList == null ? null
				: GsonUtils.fromJson(GsonUtils.toJson(receiverOrgTreeList), new TypeToken<ArrayList<NoticeChooseReceiverEntity>>(){}));
		
		// These only look up views and set layout managers; no data is requested until onResume
		// selects a tab.
		initStudyGroupView();
		initStudentView();
		initOrgView();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Resetting to -1 before selecting tab 0 forces the study groups to be requested again on
		// every resume, even if tab 0 was already showing.
		mCurrentPosition = -1;
		mViewPagerIndicatorView.onTabChanged(0);
	}

	/**
	 * 初始化选学习组页面控件
	 */
	private void initStudyGroupView() { 
		mStudyGroupRecyclerView = (RecyclerView) mStudyGroupViewGroup.findViewById(R.id.notice_choose_receiver_study_group_rv);
		mStudyGroupRecyclerView.setLayoutManager(new AdapterHeightLinearLayoutManager(this));
		mStudyGroupNoData = (TextView) mStudyGroupViewGroup.findViewById(R.id.notice_choose_receiver_study_group_no_data);
	}

	/**
	 * 初始化选学员页面控件
	 */
	private void initStudentView() { 
		mEtStudentSearch = (EditText) mStudentViewGroup.findViewById(R.id.notice_choose_receiver_student_search_et);
		mEtStudentSearch.setOnEditorActionListener(new TextView.OnEditorActionListener() {
			
			@Override
			public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
				// A keyboard search restarts at page 1 and sets mSearchStudent, so the reply
				// replaces the current rows instead of being appended; returning true consumes the
				// action.
				if(actionId == EditorInfo.IME_ACTION_SEARCH) {
					mPageNo = 1;
					mSearchStudent = true;
					initStudentData();
					
					return true;
				}
				
				return false;
			}
		});
		mEtStudentSearch.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				mSearchKey = s.toString();
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
				
			}

			@Override
			public void afterTextChanged(Editable s) {
				
			}
		});
		mRlayBLSSearch = (RelativeLayout) mStudentViewGroup.findViewById(R.id.notice_choose_receiver_student_bls_rlay);
		mRlayBLSSearch.setOnClickListener(this);
		mTvBLSName = (TextView) mStudentViewGroup.findViewById(R.id.notice_choose_receiver_student_bls_name);
		mStudentRecyclerView = (RecyclerView) mStudentViewGroup.findViewById(R.id.notice_choose_receiver_student_users_rv);
		final AdapterHeightLinearLayoutManager layoutManager = new AdapterHeightLinearLayoutManager(this);
		mStudentRecyclerView.setLayoutManager(layoutManager);
		// 监听是否滑到底部
		mStudentRecyclerView.setOnScrollListener(new RecyclerView.OnScrollListener() {
			
			@Override
			public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
				super.onScrolled(recyclerView, dx, dy);
			}
			
			@Override
			public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
				super.onScrollStateChanged(recyclerView, newState);
				// The next page loads only when scrolling stops with the last row visible.
				// Example: with mUserTotalPageNo 3 and mPageNo 3, the increment gives 4, which is
				// undone and the no-more-data toast shows. Before any reply mUserTotalPageNo is 0,
				// so the toast shows then too.
				if (newState == RecyclerView.SCROLL_STATE_IDLE
						&& layoutManager.findLastVisibleItemPosition() >= layoutManager.getItemCount() - 1) {
					mPageNo++;
					if(mPageNo > mUserTotalPageNo) {
						mPageNo--;
						Toast.makeText(NoticeChooseReceiverActivity.this, "没有更多的数据了！", Toast.LENGTH_SHORT).show();
					} else {
						initStudentData();
					}
					
				}
			}
		});
		mStudentNoData = (TextView) mStudentViewGroup.findViewById(R.id.notice_choose_receiver_student_no_data);
	}

	/**
	 * 初始化选同事页面控件
	 */
	private void initOrgView() { 
		mEtOrgSearch = (EditText) mOrgViewGroup.findViewById(R.id.notice_choose_receiver_org_search_et);
		mEtOrgSearch.setOnEditorActionListener(new TextView.OnEditorActionListener() {
			
			@Override
			public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
				if(actionId == EditorInfo.IME_ACTION_SEARCH) {
					mSearchOrgUser = true;
					// initOrgData sends a colleague search when this field holds text, and the
					// full org listing when it is empty.
					initOrgData();
					
					return true;
				}
				
				return false;
			}
		});
		mEtOrgSearch.addTextChangedListener(new TextWatcher() {
			
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				mSearchKey = s.toString();
			}
			
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
				
			}
			
			@Override
			public void afterTextChanged(Editable s) {
				
			}
		});
		// The scroll view wraps the three colleague lists; the handler hides it and shows
		// mOrgNoData when a search returns nobody.
		mSvOrg = (ScrollView) mOrgViewGroup.findViewById(R.id.notice_choose_receiver_org_sv);
		mOrgRecyclerView = (RecyclerView) mOrgViewGroup.findViewById(R.id.notice_choose_receiver_org_orgs_rv);
		mOrgRecyclerView.setLayoutManager(new AdapterHeightLinearLayoutManager(this));
		mOrgMembersRecyclerView = (RecyclerView) mOrgViewGroup.findViewById(R.id.notice_choose_receiver_org_members_rv);
		mOrgMembersRecyclerView.setLayoutManager(new AdapterHeightLinearLayoutManager(this));
		mOrgUsersRecyclerView = (RecyclerView) mOrgViewGroup.findViewById(R.id.notice_choose_receiver_org_users_rv);
		mOrgUsersRecyclerView.setLayoutManager(new AdapterHeightLinearLayoutManager(this));
		mOrgNoData = (TextView) mOrgViewGroup.findViewById(R.id.notice_choose_receiver_org_no_data);
	}

	/**
	 * Receives every async reply on the thread that created it, the main thread here. msg.arg1 is
	 * the request code passed to sendAsyncPostRequest and msg.arg2 is 0 on success. On success
	 * msg.obj holds the parsed payload; on failure it holds an error message string.
	 */
	private Handler handler = new Handler() {
    	
        @SuppressWarnings("unchecked")
		@Override
        public void handleMessage(Message msg) {
        	super.handleMessage(msg);
        	
        	// Cancelled first, so the loading dialog closes for every reply, success or failure.
        	LoadingProgressDialog.cancelLoadingDialog();
        	switch (msg.arg1) {
			case Vars.NOTICE_CHOOSE_RECEIVER_REQUEST:
				if(msg.arg2 == 0) {
					// Reset before building the org adapter, which receives this value as its
					// starting count; the real total is recomputed at the end of this branch.
					mTotalNum = 0;
					NoticeReceiverDataEntity receiverDataEntity = (NoticeReceiverDataEntity) msg.obj;
					List<NoticeReceiverOrgsEntity> orgList = receiverDataEntity.getOrgaList();
					List<NoticeReceiverUsersEntity> userList = receiverDataEntity.getUserList();
					final List<NoticeChooseReceiverEntity> orgResultDataList = new ArrayList<NoticeChooseReceiverEntity>();
					final List<NoticeChooseReceiverEntity> userResultDataList = new ArrayList<NoticeChooseReceiverEntity>();

					// A full listing shows the org and direct-colleague lists and hides the
					// search-result list left by an earlier search.
					mSvOrg.setVisibility(View.VISIBLE);
					mOrgRecyclerView.setVisibility(View.VISIBLE);
					mOrgMembersRecyclerView.setVisibility(View.VISIBLE);
					mOrgUsersRecyclerView.setVisibility(View.GONE);
					mOrgNoData.setVisibility(View.GONE);
					// Each child org becomes a tree entry whose isParent flag is true only when
					// the org has at least one user.
					if(orgList != null && !orgList.isEmpty()) {
						for(NoticeReceiverOrgsEntity orgEntity : orgList) {
							NoticeChooseReceiverEntity organEntity = new NoticeChooseReceiverEntity();
							organEntity.setId(orgEntity.getId());
							organEntity.setOrgCode(orgEntity.getCode());
							organEntity.setParentOrgCode(mParentCode);
							organEntity.setName(orgEntity.getName());
							organEntity.setUserCount(orgEntity.getUserCount());
							organEntity.setIsParent(orgEntity.getUserCount() > 0 ? BooleanEnum.True.getValue() : BooleanEnum.False.getValue());
							organEntity.setReceiveType(NoticeReceiveTypeEnum.Org.getValue());
							// Adds the entry to the temp tree. If an equal entry is already there,
							// its checked state is copied onto this new row, so the list shows
							// earlier picks.
							addOrgReceiverToTreeList(organEntity);
							orgResultDataList.add(organEntity);
						}
					}
					// Direct colleagues count as one receiver each and take the current org code
					// as parent, so checking them all can let checkParentOrgReceiverForChecked
					// mark that org.
					if(userList != null && !userList.isEmpty()) {
						for(NoticeReceiverUsersEntity userEntity: userList) {
							NoticeChooseReceiverEntity user = new NoticeChooseReceiverEntity();
							user.setId(userEntity.getUserId());
							user.setName(userEntity.getRealName());
							user.setUserCount(1);
							user.setImgUrl(userEntity.getAvatar());
							user.setParentOrgCode(mParentCode);
							user.setReceiveType(NoticeReceiveTypeEnum.OrgUser.getValue());
							addOrgReceiverToTreeList(user);
							userResultDataList.add(user);
						}
					}
					
					// Adapters are replaced only for non-empty lists; an empty list leaves the
					// recycler with the adapter it already had.
					if(!orgResultDataList.isEmpty()) {
						mOrgListAdapter = new NoticeChooseReceiverDetailOrgListAdapter(NoticeChooseReceiverActivity.this, orgResultDataList, 
								new NoticeChooseReceiverDetailOrgListAdapter.OnItemCheckedListener() {
							
							@Override
							public void OnItemChecked(int position, boolean isChecked) {
								NoticeChooseReceiverEntity notice = orgResultDataList.get(position);
								// Passes the row's entity to checkOrgReceiverTree, which matches
								// tree entries by org code, so the flags change on the tree's own
								// objects even when this row is a fresh copy.
								checkOrgReceiverTree(isChecked, notice);
							}
						}, mBtnSelectedNum, mTotalNum);
						mOrgRecyclerView.setAdapter(mOrgListAdapter);
					}
					if(!userResultDataList.isEmpty()) {
						mMemberListAdapter = new NoticeChooseReceiverDetailMemberListAdapter(NoticeChooseReceiverActivity.this, userResultDataList, 
								new NoticeChooseReceiverDetailMemberListAdapter.OnItemCheckedListener() {
							
							@Override
							public void OnItemChecked(int position, boolean isChecked) {
								NoticeChooseReceiverEntity notice = userResultDataList.get(position);
								// Colleague rows are matched in the tree by id rather than by
								// object.
								checkOrgReceiverTree(isChecked, notice);
							}
						});
						mOrgMembersRecyclerView.setAdapter(mMemberListAdapter);
					}
					// Temp lists are synced before counting, so the total includes saved team and
					// student picks as well as the tree.
					addCheckedToTempList();
					calculateCheckedTotalNum();
				} else {
					String errorMessage = (String) msg.obj;
					Toast.makeText(NoticeChooseReceiverActivity.this, errorMessage, Toast.LENGTH_SHORT).show();
				}
				
				break;
			case Vars.NOTICE_CHOOSE_ORG_USER_SEARCH_REQUEST:
				if(msg.arg2 == 0) {
					// The search request was sent with a List TypeToken, so the payload is a plain
					// list of users.
					List<NoticeReceiverUsersEntity> resultList = (List<NoticeReceiverUsersEntity>) msg.obj;
					final List<NoticeChooseReceiverEntity> userResultDataList = new ArrayList<NoticeChooseReceiverEntity>();
					// Search rows start checked when the saved receive user list holds an equal
					// entry; the results are not added to the org tree.
					ChooseReceiverResultEntity result = appContext.getChooseReceiverResult();
					boolean isHasUserIds = false;
					List<NoticeChooseReceiverEntity> userIds = null;
					if(result != null) {
						userIds = result.getReceiveUserList();
						if(userIds != null && !userIds.isEmpty()) {
							isHasUserIds = true;
						}
					}
					if(resultList != null && !resultList.isEmpty()) {
						for(NoticeReceiverUsersEntity resultEntity: resultList) {
							NoticeChooseReceiverEntity user = new NoticeChooseReceiverEntity();
							user.setId(resultEntity.getUserId());
							user.setName(resultEntity.getRealName());
							user.setUserCount(1);
							user.setImgUrl(resultEntity.getAvatar());
							user.setParentOrgCode(mParentCode);
							user.setReceiveType(NoticeReceiveTypeEnum.OrgUser.getValue());
							if(isHasUserIds) {
								if(userIds.contains(user)) {
									user.setIsChecked(BooleanEnum.True.getValue());
								}
							}
							userResultDataList.add(user);
						}
					}
					// Search results take the place of the org and member lists on screen; those
					// lists return when a full listing is loaded with an empty search field.
					mOrgRecyclerView.setVisibility(View.GONE);
					mOrgMembersRecyclerView.setVisibility(View.GONE);
					if(!userResultDataList.isEmpty()) {
						mOrgUserListAdapter = new NoticeChooseReceiverDetailMemberListAdapter(NoticeChooseReceiverActivity.this, userResultDataList,
								new NoticeChooseReceiverDetailMemberListAdapter.OnItemCheckedListener() {
									
									@Override
									public void OnItemChecked(int position, boolean isChecked) {
										// Search result users found in the org tree are matched
										// there by id; others go to the temp user list.
										NoticeChooseReceiverEntity notice = userResultDataList.get(position);
										ArrayList<NoticeChooseReceiverEntity> treeList = AppContext.getInstance().getTempReceiveOrgTreeList();
										if(treeList != null && treeList.contains(notice)) {
											checkOrgReceiverTree(isChecked, notice);
										} else {
											resetResultList(isChecked, notice);
										}
									}
								});
						mOrgUsersRecyclerView.setAdapter(mOrgUserListAdapter);
						
						mSvOrg.setVisibility(View.VISIBLE);
						mOrgUsersRecyclerView.setVisibility(View.VISIBLE);
						mOrgNoData.setVisibility(View.GONE);
					} else {
						mSvOrg.setVisibility(View.GONE);
						mOrgUsersRecyclerView.setVisibility(View.GONE);
						mOrgNoData.setVisibility(View.VISIBLE);
					}
				} else {
					String errorMessage = (String) msg.obj;
					Toast.makeText(NoticeChooseReceiverActivity.this, errorMessage, Toast.LENGTH_SHORT).show();
				}
				
				break;
			case Vars.USER_TUTORUSERS_REQUEST:
				List<NoticeChooseReceiverEntity> entityList = null;
				if(msg.arg2 == 0) {
					NoticeReceiverStudentDataEntity userDataEntity = (NoticeReceiverStudentDataEntity) msg.obj;
					if(userDataEntity != null) {
						entityList = userDataEntity.getAppTutorScope();
						// Ceiling division: 23 users with page size 10 give 23 / 10 + 1 = 3 pages,
						// while 20 users give exactly 2.
						mUserTotalCount = userDataEntity.getUserTotalCount();
						mUserTotalPageNo = (mUserTotalCount % mPageSize == 0) ? 
								mUserTotalCount / mPageSize :
								mUserTotalCount / mPageSize + 1;
					}
					ChooseReceiverResultEntity result = appContext.getChooseReceiverResult();
					boolean isHasUserIds = false;
					List<NoticeChooseReceiverEntity> userIds = null;
					if(result != null) {
						// Once the temp lists exist they hold this session's picks, so they decide
						// which students appear checked; before that the saved list does.
						userIds = (mTempListsCopied && result.getTempReceiveUserList() != null) ? result.getTempReceiveUserList() : result.getReceiveUserList();
						if(userIds != null && !userIds.isEmpty()) {
							isHasUserIds = true;
						}
					}
					if(entityList != null && !entityList.isEmpty()) {
						for(NoticeChooseReceiverEntity entity: entityList) {
							// Student entities from the reply are used directly as rows: the
							// display name comes from realName, and each counts as one receiver.
							entity.setName(entity.getRealName());
							entity.setUserCount(1);
							entity.setReceiveType(NoticeReceiveTypeEnum.Student.getValue());
							if(isHasUserIds) {
								if(userIds.contains(entity)) {
									entity.setIsChecked(BooleanEnum.True.getValue());
								}
							}
						}
						
						mStudentRecyclerView.setVisibility(View.VISIBLE);
						mStudentNoData.setVisibility(View.GONE);
						// When an adapter exists and no search or filter is pending, the page goes
						// through addDataList; otherwise a new adapter is built over this page
						// alone.
						if(mStudentListAdapter != null && !mSearchStudent) {
							mStudentListAdapter.addDataList(entityList);
						} else {
							mStudentResultDataList = entityList;
							mStudentListAdapter = new NoticeChooseReceiverDetailMemberListAdapter(NoticeChooseReceiverActivity.this, mStudentResultDataList,
									new NoticeChooseReceiverDetailMemberListAdapter.OnItemCheckedListener() {
										
										@Override
										public void OnItemChecked(int position, boolean isChecked) {
											NoticeChooseReceiverEntity notice = mStudentResultDataList.get(position);
											resetResultList(isChecked, notice);
										}
									});
							mStudentRecyclerView.setAdapter(mStudentListAdapter);
						}
						mSearchStudent = false;
						addCheckedToTempList();
						calculateCheckedTotalNum();
					} else {
						addCheckedToTempList();
						calculateCheckedTotalNum();
						mStudentRecyclerView.setVisibility(View.GONE);
						mStudentNoData.setVisibility(View.VISIBLE);
					}
				} else {
					// A failed page request undoes the scroll listener's increment, so scrolling
					// to the bottom again retries the same page; page 1 is never decremented.
					if(mPageNo > 1) {
						mPageNo--;
					}
					String errorMessage = (String) msg.obj;
					Toast.makeText(NoticeChooseReceiverActivity.this, errorMessage, Toast.LENGTH_SHORT).show();
				}
				
				break;
			case Vars.TEAM_ID_REQUEST:
				if(msg.arg2 == 0) {
					NoticeReceiverDataEntity receiverDataEntity = (NoticeReceiverDataEntity) msg.obj;
					List<NoticeReceiverTeamsEntity> userList = receiverDataEntity.getTeamList();
					final List<NoticeChooseReceiverEntity> teamResultDataList = new ArrayList<NoticeChooseReceiverEntity>();
					// Teams start checked when the saved receive team list holds an equal entry.
					ChooseReceiverResultEntity result = appContext.getChooseReceiverResult();
					boolean isHasUserIds = false;
					List<NoticeChooseReceiverEntity> userIds = null;
					if(result != null) {
						userIds = result.getReceiveTeamList();
						if(userIds != null && !userIds.isEmpty()) {
							isHasUserIds = true;
						}
					}
					if(userList != null && !userList.isEmpty()) {
						for(NoticeReceiverTeamsEntity entity: userList) {
							NoticeChooseReceiverEntity team = new NoticeChooseReceiverEntity();
							team.setId(entity.getId());
							team.setName(entity.getName());
							// A team counts as its member count of receivers.
							team.setUserCount(entity.getMemberCount());
							team.setReceiveType(NoticeReceiveTypeEnum.StudyTeam.getValue());
							if(isHasUserIds) {
								if(userIds.contains(team)) {
									team.setIsChecked(BooleanEnum.True.getValue());
								}
							}
							teamResultDataList.add(team);
						}
					}
					
					if(userList != null && !userList.isEmpty()) {
						mTeamListAdapter = new NoticeChooseReceiverDetailTeamListAdapter(NoticeChooseReceiverActivity.this, teamResultDataList,
								new NoticeChooseReceiverDetailTeamListAdapter.OnItemCheckedListener() {
							
							@Override
							public void OnItemChecked(int position, boolean isChecked) {
								NoticeChooseReceiverEntity notice = teamResultDataList.get(position);
								// Team picks go to the temp team list, not to the org tree.
								resetResultList(isChecked, notice);
							}
						});
						mStudyGroupRecyclerView.setAdapter(mTeamListAdapter);
						mStudyGroupRecyclerView.setVisibility(View.VISIBLE);
						mStudyGroupNoData.setVisibility(View.GONE);
						addCheckedToTempList();
						calculateCheckedTotalNum();
					} else {
						addCheckedToTempList();
						calculateCheckedTotalNum();
						mStudyGroupRecyclerView.setVisibility(View.GONE);
						mStudyGroupNoData.setVisibility(View.VISIBLE);
					}
				} else {
					String errorMessage = (String) msg.obj;
					Toast.makeText(NoticeChooseReceiverActivity.this, errorMessage, Toast.LENGTH_SHORT).show();
				}
				
				break;
			}
        }
    };
    
    /**
     * 初始化数据
     */
    private void initStudyGroupData() { 
    	// Asks for the current user's study teams; the reply reaches the handler under
    	// TEAM_ID_REQUEST.
    	LoadingProgressDialog.showLoadingProgressDialog(this);
		
		Map<String, String> parameters = new HashMap<String, String>();
		if(userManager.getCurrentUser() != null){
			parameters.put("userId", userManager.getCurrentUser().getUserId());
			WisdomHttpUtil.sendAsyncPostRequest(Urls.TEAM_FIND_MY_TEAM, "1.0", 
					parameters, handler, Vars.TEAM_ID_REQUEST, NoticeReceiverDataEntity.class);
		}
	}
    
    /**
     * 初始化数据
     */
    private void initStudentData() { 
    	LoadingProgressDialog.showLoadingProgressDialog(this);
		
		Map<String, String> parameters = new HashMap<String, String>();
		if(userManager.getCurrentUser() != null){
			// The page sent is whatever the caller left in mPageNo: 1 after a keyboard search or a
			// tab switch, or the value the scroll listener incremented.
			parameters.put("pageNo", String.valueOf(mPageNo));
			parameters.put("pageSize", String.valueOf(mPageSize));
			parameters.put("userId", userManager.getCurrentUser().getUserId());
			// The search text is sent as param1 only when non-empty, and each filter id list only
			// when the dialog left it non-empty.
			String key = TextUtils.isEmpty(mEtStudentSearch.getText()) ? "" : mEtStudentSearch.getText().toString();
			if(StringUtil.isNotEmpty(key)) {
				parameters.put("param1", key);
			}
			if(mBatchIds != null && StringUtil.isNotEmpty(mBatchIds.toString())) {
				parameters.put("batchIds", mBatchIds.toString());
			}
			if(mLevelIds != null && StringUtil.isNotEmpty(mLevelIds.toString())) {
				parameters.put("levelIds", mLevelIds.toString());
			}
			if(mSpecialtyIds != null && StringUtil.isNotEmpty(mSpecialtyIds.toString())) {
				parameters.put("specialtyIds", mSpecialtyIds.toString());
			}
			WisdomHttpUtil.sendAsyncPostRequest(Urls.USER_TUTORUSERS_URI, "1.0", 
					parameters, handler, Vars.USER_TUTORUSERS_REQUEST, NoticeReceiverStudentDataEntity.class);
		}
	}
    
    /**
     * 初始化数据
     */
    private void initOrgData() { 
    	LoadingProgressDialog.showLoadingProgressDialog(this);
		
		Map<String, String> parameters = new HashMap<String, String>();
		User user = userManager.getCurrentUser();
		// Non-empty search text selects the teacher search under the current org, whose reply is a
		// plain list of users. Otherwise the full receiver listing for the current user is
		// requested.
		String key = TextUtils.isEmpty(mEtOrgSearch.getText()) ? "" : mEtOrgSearch.getText().toString();
		if(StringUtil.isNotEmpty(key)) {
			parameters.put("orgaCode", mParentCode);
			parameters.put("param1", key);
			WisdomHttpUtil.sendAsyncPostRequest(Urls.NOTICE_FIND_ALL_TEACHER_UNDER_ORG_URI, "2.0", 
					parameters, handler, Vars.NOTICE_CHOOSE_ORG_USER_SEARCH_REQUEST, new TypeToken<List<NoticeReceiverUsersEntity>>(){});
		} else {
			if(user != null){
				parameters.put("userId", userManager.getCurrentUser().getUserId());
				WisdomHttpUtil.sendAsyncPostRequest(Urls.NOTICE_FIND_RECEIVER_FOR_SEND_NOTICE_URI, "2.0", 
						parameters, handler, Vars.NOTICE_CHOOSE_RECEIVER_REQUEST, NoticeReceiverDataEntity.class);
			}
		}
	}
    
    /**
	 * 添加组织架树接收人
	 *
	 */
	private void addOrgReceiverToTreeList(NoticeChooseReceiverEntity orgCode) { 
		ArrayList<NoticeChooseReceiverEntity> receiverTreeList = AppContext.getInstance().getTempReceiveOrgTreeList();
		// A null temp tree is replaced by a new list holding just this entry.
		if(receiverTreeList == null) {
			 receiverTreeList = new ArrayList<NoticeChooseReceiverEntity>();
			 receiverTreeList.add(orgCode);
		} else {
			// When an equal entry exists, the new object is not added, so the tree keeps its older
			// object and later toggles act on that one. Only a True flag is copied onto the new
			// row, never a False one.
			int index = receiverTreeList.indexOf(orgCode);
			if(index == -1) { // 当前没有则添加
				receiverTreeList.add(orgCode);
			} else {
				if(receiverTreeList.get(index).getIsChecked() == BooleanEnum.True.getValue()) {
					orgCode.setIsChecked(BooleanEnum.True.getValue());
				}
			}
		}
		// The list is stored as the temp tree only; 确定 saves it.
		AppContext.getInstance().setTempReceiveOrgTreeList(receiverTreeList);
	}
	
	/**
	 * 选中或取消组织架构树中的接收人
	 *
	 */
	private void checkOrgReceiverTree(boolean isChecked, NoticeChooseReceiverEntity entity) { 
		// Does nothing, not even a recount, when the temp tree is null or empty.
		ArrayList<NoticeChooseReceiverEntity> receiverTreeList = AppContext.getInstance().getTempReceiveOrgTreeList();
		if(receiverTreeList != null && !receiverTreeList.isEmpty()) {
			// 按父ID排序
			Collections.sort(receiverTreeList, new Comparator<NoticeChooseReceiverEntity>() {
				
				@Override
				public int compare(NoticeChooseReceiverEntity lhs, NoticeChooseReceiverEntity rhs) {
					return lhs.getParentOrgCode().compareTo(rhs.getParentOrgCode());
				}
			});
			
			// An org toggles every tree entry with its code, then all its descendants, then walks
			// up through its ancestors.
			if(entity.getReceiveType() == NoticeReceiveTypeEnum.Org.getValue()) {
				if(isChecked) {
					for(NoticeChooseReceiverEntity organ: receiverTreeList) {
						if(entity.getOrgCode().equals(organ.getOrgCode())) {
							organ.setIsChecked(BooleanEnum.True.getValue());
						}
					}
					// 通过机构编码设置其下的所有子级组织架构全部选中
					checkChildReceiverForChecked(entity.getOrgCode());
					// 通过父ID设置其父级组织机构为全部选中
					checkParentOrgReceiverForChecked(entity.getParentOrgCode());
					
					AppContext.getInstance().setTempReceiveOrgTreeList(receiverTreeList);
					calculateCheckedTotalNum();
				} else {
					for(NoticeChooseReceiverEntity organ: receiverTreeList) {
						if(entity.getOrgCode().equals(organ.getOrgCode())) {
							organ.setIsChecked(BooleanEnum.False.getValue());
						}
					}
					// 通过机构编码设置其下的所有子级组织架构全部不选中
					checkChildReceiverForUnChecked(entity.getOrgCode());
					// 通过父ID设置其父级组织机构有一个子级不选中，则全部不选中
					checkParentOrgReceiverForUnChecked(entity.getParentOrgCode());
					
					AppContext.getInstance().setTempReceiveOrgTreeList(receiverTreeList);
					calculateCheckedTotalNum();
					 
				}
			} else if(entity.getReceiveType() == NoticeReceiveTypeEnum.OrgUser.getValue()) {
				if(isChecked) {
					for(NoticeChooseReceiverEntity organ: receiverTreeList) {
						if(entity.getId().equals(organ.getId())) {
							organ.setIsChecked(BooleanEnum.True.getValue());
						}
					}
					// 通过父ID设置其父级组织机构为全部选中
					checkParentOrgReceiverForChecked(entity.getParentOrgCode());
					
					AppContext.getInstance().setTempReceiveOrgTreeList(receiverTreeList);
					calculateCheckedTotalNum();
				} else {
					for(NoticeChooseReceiverEntity organ: receiverTreeList) {
						if(entity.getId().equals(organ.getId())) {
							organ.setIsChecked(BooleanEnum.False.getValue());
						}
					}
					// 通过父ID设置其父级组织机构有一个子级不选中，则全部不选中
					checkParentOrgReceiverForUnChecked(entity.getParentOrgCode());
					
					AppContext.getInstance().setTempReceiveOrgTreeList(receiverTreeList);
					calculateCheckedTotalNum();
				}
			}
		}
	}
	
	/**
	 * 将已保存的接收人复制到临时列表，已在组织架构中的人员不再重复加入
	 *
	 */
	private void addCheckedToTempList() {
		// The temp tree, copied from the saved one in onCreate, already holds the saved picks.
		ArrayList<NoticeChooseReceiverEntity> receiverTreeList = AppContext.getInstance().getTempReceiveOrgTreeList();
		
		// Without a result entity there is nothing to copy and mTempListsCopied stays false, so
		// the copy is tried again on the next reply.
		ChooseReceiverResultEntity resultEntity = appContext.getChooseReceiverResult();
		if(resultEntity == null) {
			return;
		}
		
		ArrayList<NoticeChooseReceiverEntity> receiverTeamList = resultEntity.getReceiveTeamList();
		if(receiverTeamList != null && !receiverTeamList.isEmpty()
				&& (!mTempListsCopied || resultEntity.getTempReceiveTeamList() == null)) {
			// ArrayList.clone copies the list but not its entities, so the temp and saved lists
			// share objects while additions and removals affect only the temp list.
			ArrayList<NoticeChooseReceiverEntity> tempReceiverTeamList = (ArrayList<NoticeChooseReceiverEntity>) receiverTeamList.clone();
			resultEntity.setTempReceiveTeamList(tempReceiverTeamList);
		}
		
		ArrayList<NoticeChooseReceiverEntity> receiverUserList = resultEntity.getReceiveUserList();
		if(receiverUserList != null && !receiverUserList.isEmpty()) {
			ArrayList<NoticeChooseReceiverEntity> tempReceiverUserList = resultEntity.getTempReceiveUserList();
			// The first call copies the saved user list; later calls keep the temp list, so users
			// added or removed this session are not lost.
			if(!mTempListsCopied || tempReceiverUserList == null) {
				tempReceiverUserList = (ArrayList<NoticeChooseReceiverEntity>) receiverUserList.clone();
			}
			// Users that are also in the org tree are dropped because the tree already counts
			// them. Example: saved users A and B with A in the tree leave only B in the temp list.
			if(receiverTreeList != null && !receiverTreeList.isEmpty()) {
				Iterator<NoticeChooseReceiverEntity> it = tempReceiverUserList.iterator();
				while(it.hasNext()) {
					if(receiverTreeList.contains(it.next())) {
						it.remove();
					}
				}
			}
			resultEntity.setTempReceiveUserList(tempReceiverUserList);
		}
		
		// Set even when the saved lists were empty, so later replies stop recopying.
		mTempListsCopied = true;
		AppContext.getInstance().setChooseReceiverResult(resultEntity);
	}
	
	/**
	 * 通过父ID设置其父级组织机构有一个子级不选中，则全部不选中
	 *
	 */
	private void checkParentOrgReceiverForUnChecked(String orgCode) {
		// Finds the entry whose own code matches, the last one if several do, unchecks it and
		// recurses on its parent code, so every ancestor found in the tree is unchecked. Example:
		// unchecking a user under org B, whose parent is A, unchecks B, then A, until a code has
		// no entry.
		ArrayList<NoticeChooseReceiverEntity> receiverTreeList = AppContext.getInstance().getTempReceiveOrgTreeList();
		if(receiverTreeList != null && !receiverTreeList.isEmpty()) {
			NoticeChooseReceiverEntity parentTreeEntity = null;
			for(NoticeChooseReceiverEntity entity: receiverTreeList) {
				if(orgCode.equals(entity.getOrgCode())) {
					parentTreeEntity = entity;
				}
			}
			
			if(parentTreeEntity != null) {
				int index = receiverTreeList.indexOf(parentTreeEntity);
				if(index == -1) {
					return;
				} else {
					receiverTreeList.get(index).setIsChecked(BooleanEnum.False.getValue());
					checkParentOrgReceiverForUnChecked(parentTreeEntity.getParentOrgCode());
				}
			}
			AppContext.getInstance().setTempReceiveOrgTreeList(receiverTreeList);
		}
	}
	
	/**
	 * 通过父ID设置其父级组织机构为全部选中
	 *
	 */
	private void checkParentOrgReceiverForChecked(String orgCode) {
		// Marks the org with this code checked only when no entry naming it as parent is
		// unchecked, then repeats for that org's parent. Example: org A has children B checked and
		// C unchecked, so A is left alone and the walk stops; once C is checked, A is checked and
		// A's parent is examined.
		ArrayList<NoticeChooseReceiverEntity> receiverTreeList = AppContext.getInstance().getTempReceiveOrgTreeList();
		if(receiverTreeList != null && !receiverTreeList.isEmpty()) {
			boolean flag = false;
			NoticeChooseReceiverEntity parentTreeEntity = null;
			for(NoticeChooseReceiverEntity entity: receiverTreeList) {
				if(entity.getParentOrgCode().equals(orgCode)) {
					if(entity.getIsChecked() == BooleanEnum.False.getValue()) {
						flag = true;
					}
				}
				if(orgCode.equals(entity.getOrgCode())) {
					parentTreeEntity = entity;
				}
			}
			
			if(!flag) {
				if(parentTreeEntity != null) {
					int index = receiverTreeList.indexOf(parentTreeEntity);
					if(index == -1) {
						return;
					} else {
						receiverTreeList.get(index).setIsChecked(BooleanEnum.True.getValue());
						checkParentOrgReceiverForChecked(parentTreeEntity.getParentOrgCode());
					}
				}
				AppContext.getInstance().setTempReceiveOrgTreeList(receiverTreeList);
			}
		}
	}

	/**
	 * 通过机构编码设置其下的所有子级组织架构全部不选中
	 *
	 */
	private void checkChildReceiverForUnChecked(String orgCode) {
		// Unchecks every entry directly under this code and recurses into child orgs, so a whole
		// subtree is cleared. The nested loops walk the same list with fresh iterators, which
		// works because only flags change, not the list's structure.
		ArrayList<NoticeChooseReceiverEntity> receiverTreeList = AppContext.getInstance().getTempReceiveOrgTreeList();
		if(receiverTreeList != null && !receiverTreeList.isEmpty()) {
			for(NoticeChooseReceiverEntity entity: receiverTreeList) {
				if(orgCode.equals(entity.getParentOrgCode())) {
					entity.setIsChecked(BooleanEnum.False.getValue());
					if(entity.getReceiveType() == NoticeReceiveTypeEnum.Org.getValue()) {
						checkChildReceiverForUnChecked(entity.getOrgCode());
					}
				}
			}
			AppContext.getInstance().setTempReceiveOrgTreeList(receiverTreeList);
		}
	}
	
	/**
	 * 通过机构编码设置其下的所有子级组织架构全部选中
	 *
	 */
	private void checkChildReceiverForChecked(String orgCode) {
		// Counterpart of checkChildReceiverForUnChecked that sets each descendant checked instead.
		ArrayList<NoticeChooseReceiverEntity> receiverTreeList = AppContext.getInstance().getTempReceiveOrgTreeList();
		if(receiverTreeList != null && !receiverTreeList.isEmpty()) {
			for(NoticeChooseReceiverEntity entity: receiverTreeList) {
				if(orgCode.equals(entity.getParentOrgCode())) {
					entity.setIsChecked(BooleanEnum.True.getValue());
					if(entity.getReceiveType() == NoticeReceiveTypeEnum.Org.getValue()) {
						checkChildReceiverForChecked(entity.getOrgCode());
					}
				}
			}
			AppContext.getInstance().setTempReceiveOrgTreeList(receiverTreeList);
		}
	}
	
	/**
	 * 计算已选择的总数
	 * 
	 */
	private void calculateCheckedTotalNum() {
		// Recomputed from scratch on every call: checked tree entries first, then every entry of
		// the temp team and temp user lists.
		mTotalNum = 0;
		ArrayList<NoticeChooseReceiverEntity> receiverTreeList = appContext.getTempReceiveOrgTreeList();
		if(receiverTreeList != null && !receiverTreeList.isEmpty()) {
			// 按父ID排序
			Collections.sort(receiverTreeList, new Comparator<NoticeChooseReceiverEntity>() {
				
				@Override
				public int compare(NoticeChooseReceiverEntity lhs, NoticeChooseReceiverEntity rhs) {
					return lhs.getParentOrgCode().compareTo(rhs.getParentOrgCode());
				}
			});
			
			List<NoticeChooseReceiverEntity> parentEntities = new ArrayList<NoticeChooseReceiverEntity>();
			
			for(NoticeChooseReceiverEntity entity: receiverTreeList) {
				if(entity.getIsChecked() == BooleanEnum.False.getValue()) {
					continue;
				}
				// A checked entry is skipped when its parent code contains the code of a counted
				// org, because that org's userCount already covers it.
				// Example: org "01" with userCount 5 is checked and two users with parent code
				// "01" are also checked; the total is 5, not 7.
				if(NoticeChooseReceiverResultActivity.coveringOrg(entity, parentEntities) != null) {
					continue;
				}
				// Both branches add userCount, but only entries that are not colleagues join
				// parentEntities, since only orgs can cover later entries.
				if(entity.getReceiveType() == NoticeReceiveTypeEnum.OrgUser.getValue()) {
					mTotalNum += entity.getUserCount();
				} else {
					mTotalNum += entity.getUserCount();
					parentEntities.add(entity);
				}
			}
		}
		// Temp teams and users are added without a cover test; addCheckedToTempList has already
		// removed users that sit in the tree. Example: a counted org of 5 users, one temp team of
		// 12 members and two temp users give 5 + 12 + 1 + 1 = 19.
		ChooseReceiverResultEntity resultEntity = appContext.getChooseReceiverResult();
		if(resultEntity != null) {
			ArrayList<NoticeChooseReceiverEntity> receiverTeamList = resultEntity.getTempReceiveTeamList();
			if(receiverTeamList != null && !receiverTeamList.isEmpty()) {
				Iterator<NoticeChooseReceiverEntity> it = receiverTeamList.iterator();
				while(it.hasNext()) {
					mTotalNum += it.next().getUserCount();
				}
			}
			ArrayList<NoticeChooseReceiverEntity> receiverUserList = resultEntity.getTempReceiveUserList();
			if(receiverUserList != null && !receiverUserList.isEmpty()) {
				Iterator<NoticeChooseReceiverEntity> it = receiverUserList.iterator();
				while(it.hasNext()) {
					mTotalNum += it.next().getUserCount();
				}
			}
		}
		mBtnSelectedNum.setText(String.format(getString(R.string.notice_choose_receiver_selected_num), mTotalNum));
	}
	
	/**
	 * Applies a team pick, a student pick, or a colleague pick made on a search row outside the
	 * tree to the temp lists on the shared result entity, creating that entity when it is missing.
	 */
	private void resetResultList(boolean isChecked, NoticeChooseReceiverEntity entity) {
		ChooseReceiverResultEntity resultEntity = appContext.getChooseReceiverResult();
		if(resultEntity == null) {
			resultEntity = new ChooseReceiverResultEntity();
		}
		
		// A checked user is added once; the count is recomputed and the method returns.
		if(entity.getReceiveType() == NoticeReceiveTypeEnum.OrgUser.getValue()
				|| entity.getReceiveType() == NoticeReceiveTypeEnum.Student.getValue()) {
			ArrayList<NoticeChooseReceiverEntity> resultUserList = resultEntity.getTempReceiveUserList();
			ArrayList<NoticeChooseReceiverEntity> resultInvertUserList = resultEntity.getReceiveInvertUserList();
			if(isChecked) {
				if(resultUserList == null) {
					resultUserList = new ArrayList<NoticeChooseReceiverEntity>();
				}
				// An equal entry already present is not added again.
				if(!resultUserList.contains(entity)) {
					resultUserList.add(entity);
				}
				resultEntity.setTempReceiveUserList(resultUserList);
				
				appContext.setChooseReceiverResult(resultEntity);
				calculateCheckedTotalNum();
				return;
			} else {
				// An unchecked user is appended to the invert user list every time, with no
				// duplicate check. The result entity is then stored, and when no temp user list
				// exists the method returns there without recounting.
				if(resultInvertUserList == null) {
					resultInvertUserList = new ArrayList<NoticeChooseReceiverEntity>();
				}
				resultInvertUserList.add(entity);
				resultEntity.setReceiveInvertUserList(resultInvertUserList);
				
				appContext.setChooseReceiverResult(resultEntity);
				if(resultUserList == null) {
					return;
				}
				// Removes the first equal entry, then skips the team branch and reaches the
				// recount at the end.
				resultUserList.remove(entity);
			}
		}
		if(entity.getReceiveType() == NoticeReceiveTypeEnum.StudyTeam.getValue()) {
			ArrayList<NoticeChooseReceiverEntity> teamList = resultEntity.getTempReceiveTeamList();
			// Checked teams are appended without a duplicate check; unchecking removes the first
			// equal entry, and a missing team list returns without recounting.
			if(isChecked) {
				if(teamList == null) {
					teamList = new ArrayList<NoticeChooseReceiverEntity>();
				}
				teamList.add(entity);
				resultEntity.setTempReceiveTeamList(teamList);
				
				appContext.setChooseReceiverResult(resultEntity);
				calculateCheckedTotalNum();
				return;
			} else {
				if(teamList == null) {
					return;
				}
				teamList.remove(entity);
			}
		}
		
		calculateCheckedTotalNum();
	}

	@Override 
	public boolean onKeyDown(int keyCode, KeyEvent event) { 
		// Only the first back-key event closes the screen, and repeats get the default handling.
		// clearNoticeTempReceiver is called without saving, so the saved tree and lists are not
		// replaced.
		if (keyCode == KeyEvent.KEYCODE_BACK	
				&& event.getRepeatCount() == 0) { 
			appContext.clearNoticeTempReceiver();
			finish();
			
			return false;
		}
		return super.onKeyDown(keyCode, event);
	}
	
	@Override
	public void onClick(View v) {
		super.onClick(v);
		
		switch (v.getId()) {
		case R.id.base_back_ll:
			appContext.clearNoticeTempReceiver();
			finish();
			break;
		case R.id.activity_notice_choose_receiver_selected_num_btn:
			// The result screen opens only when at least one receiver is counted; its 1222 reply
			// to request 1221 closes this screen too.
			if(mTotalNum <= 0) {
				Toast.makeText(NoticeChooseReceiverActivity.this, "请先选择接收人!", Toast.LENGTH_LONG).show();
				return;
			}
			Intent intent = new Intent(NoticeChooseReceiverActivity.this, NoticeChooseReceiverResultActivity.class);
			intent.putExtra("totalNum", mTotalNum);
			intent.putExtra("sourceType", NoticeChooseReceiverResultActivity.FIRST_SOURCE_TYPE);
			startActivityForResult(intent, 1221);
			break;
		case R.id.activity_notice_choose_receiver_sure_btn:
			// Saves before finishing so the caller reads the confirmed picks; totalNum is the
			// count last shown.
			saveAndClearTempReceiver();
			Intent intent1 = new Intent();
			intent1.putExtra("totalNum", mTotalNum);
			setResult(1206, intent1);
			finish();
			break;
		case R.id.notice_choose_receiver_student_bls_rlay:
			ChooseReceiverFilterDialog filterDialog = new ChooseReceiverFilterDialog(NoticeChooseReceiverActivity.this);
			filterDialog.setOnClickListener(new ChooseReceiverFilterDialog.OnClickListener() {
				
				@Override
				public void onClick(List<NoticeReceiverFilterEntity> batchList, List<NoticeReceiverFilterEntity> levelList,
						List<NoticeReceiverFilterEntity> specialtyList) {
					// Each dialog confirm rebuilds all three id lists, so a group left empty
					// clears its earlier filter, and sets mSearchStudent so the filtered reply
					// replaces the rows.
					mSearchStudent = true;
					StringBuilder sb = new StringBuilder();
					mBatchIds = new StringBuilder();
					mLevelIds = new StringBuilder();
					mSpecialtyIds = new StringBuilder();
					boolean flag = false;
					// The label joins names with '/' inside a group and '|' between groups, while
					// ids are joined with commas. Example: batches X and Y, no levels and
					// specialty Z give the label X/Y|Z, batch ids idX,idY and specialty id idZ.
					if(batchList != null && !batchList.isEmpty()) {
						for(NoticeReceiverFilterEntity batch: batchList) {
							sb.append(batch.getName() + "/");
							if(flag) {
								mBatchIds.append(",");
							}
							mBatchIds.append(batch.getId());
							flag = true;
						}
						if(sb.toString().endsWith("/")) {
							sb.deleteCharAt(sb.lastIndexOf("/"));
						}
						sb.append("|");
					}
					// 每组ID单独以逗号分隔
					flag = false;
					if(levelList != null && !levelList.isEmpty()) {
						for(NoticeReceiverFilterEntity level: levelList) {
							sb.append(level.getName() + "/");
							if(flag) {
								mLevelIds.append(",");
							}
							mLevelIds.append(level.getId());
							flag = true;
						}
						if(sb.toString().endsWith("/")) {
							sb.deleteCharAt(sb.lastIndexOf("/"));
						}
						sb.append("|");
					}
					flag = false;
					if(specialtyList != null && !specialtyList.isEmpty()) {
						for(NoticeReceiverFilterEntity specialty: specialtyList) {
							sb.append(specialty.getName() + "/");
							if(flag) {
								mSpecialtyIds.append(",");
							}
							mSpecialtyIds.append(specialty.getId());
							flag = true;
						}
						if(sb.toString().endsWith("/")) {
							sb.deleteCharAt(sb.lastIndexOf("/"));
						}
					}
					// Drops the '|' left after the last non-empty group, for example when only
					// batches were chosen.
					if(sb.toString().endsWith("|")) {
						sb.deleteCharAt(sb.lastIndexOf("|"));
					}
					
					if(StringUtil.isNotEmpty(sb.toString())){
						String htmlUrl = sb.toString();
						SpannableStringBuilder builder = new SpannableStringBuilder(htmlUrl);
						// Colors the first and last separator black; with three groups these are
						// the only two separators.
						if(htmlUrl.contains("|")){
							builder.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.black)), htmlUrl.indexOf("|"), htmlUrl.indexOf("|")+"|".length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
							builder.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.black)), htmlUrl.lastIndexOf("|"), htmlUrl.lastIndexOf("|")+"|".length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
						}
						mTvBLSName.setText(builder);
					} else {
						mTvBLSName.setText("");
					}
					initStudentData();
				}
			});
			filterDialog.show();
			break;
		default:
			break;
		}
	}
	
	/**
	 * 保存临时选人数据并清除临时数据
	 *
	 */
	private void saveAndClearTempReceiver() {
		AppContext appContext = AppContext.getInstance();
		ArrayList<NoticeChooseReceiverEntity> tempReceiverTreeList = appContext.getTempReceiveOrgTreeList();
		// An empty temp tree leaves the saved tree as it was, whereas empty temp team or user
		// lists set the saved lists to null.
		if(tempReceiverTreeList != null && !tempReceiverTreeList.isEmpty()) {
			// A shallow clone, so the saved tree keeps the same entity objects the temp tree held.
			ArrayList<NoticeChooseReceiverEntity> receiverTreeList = (ArrayList<NoticeChooseReceiverEntity>) tempReceiverTreeList.clone();
			appContext.setReceiveOrgTreeList(receiverTreeList);
		}
		ChooseReceiverResultEntity resultEntity = appContext.getChooseReceiverResult();
		if(resultEntity != null) {
			ArrayList<NoticeChooseReceiverEntity> tempReceiverTeamList = resultEntity.getTempReceiveTeamList();
			if(tempReceiverTeamList != null && !tempReceiverTeamList.isEmpty()) {
				ArrayList<NoticeChooseReceiverEntity> receiverTeamList = (ArrayList<NoticeChooseReceiverEntity>) tempReceiverTeamList.clone();
				resultEntity.setReceiveTeamList(receiverTeamList);
			} else {
				resultEntity.setReceiveTeamList(null);
			}
			ArrayList<NoticeChooseReceiverEntity> tempReceiverUserList = resultEntity.getTempReceiveUserList();
			if(tempReceiverUserList != null && !tempReceiverUserList.isEmpty()) {
				ArrayList<NoticeChooseReceiverEntity> receiverUserList = (ArrayList<NoticeChooseReceiverEntity>) tempReceiverUserList.clone();
				resultEntity.setReceiveUserList(receiverUserList);
			} else {
				resultEntity.setReceiveUserList(null);
			}
		}

		// Runs last, so the temp state has been copied into the saved tree and lists before it is
		// cleared.
		appContext.clearNoticeTempReceiver();
	}

	/**
	 * 清除保存的选人数据并退出
	 *
	 */
	private void clearChooseReceiverDataAndExit() {
		ChooseReceiverResultEntity resultEntity = appContext.getChooseReceiverResult();
		if(resultEntity == null) {
			return;
		}
		
		ArrayList<NoticeChooseReceiverEntity> organTreeList = resultEntity.getReceiveOrgList();
		if(organTreeList != null && !organTreeList.isEmpty()) {
			organTreeList.clear();
		}
		ArrayList<NoticeChooseReceiverEntity> organInvertTreeList = resultEntity.getReceiveInvertOrgList();
		if(organInvertTreeList != null && !organInvertTreeList.isEmpty()) {
			organInvertTreeList.clear();
		}
		ArrayList<NoticeChooseReceiverEntity> userList = resultEntity.getReceiveUserList();
		if(userList != null && !userList.isEmpty()) {
			userList.clear();
		}
		ArrayList<NoticeChooseReceiverEntity> userInvertList = resultEntity.getReceiveInvertUserList();
		if(userInvertList != null && !userInvertList.isEmpty()) {
			userInvertList.clear();
		}
		ArrayList<NoticeChooseReceiverEntity> teamList = resultEntity.getReceiveTeamList();
		if(teamList != null && !teamList.isEmpty()) {
			teamList.clear();
		}
		
		finish();
	}

	/**
	 * 处理返回数据
	 * 
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Both branches answer the caller with 1206 and close; only this branch forwards a
		// totalNum, defaulting to 0.
		if(requestCode == 1213 && resultCode == 1214) {
			Intent intent = new Intent();
			intent.putExtra("totalNum", data.getIntExtra("totalNum", 0));
			setResult(1206, intent);
			
			finish();
		}
		// 1221 is the request code used by the count button.
		if(requestCode == 1221 && resultCode == 1222) {
			Intent intent = new Intent();
			setResult(1206, intent);
			
			finish();
		}
	}

	@Override
	public void onTabChanged(int position) {
		switch (position) {
		case 1:
			// The search text is copied in before the same-tab check, so it updates even when no
			// reload follows.
			mEtStudentSearch.setText(mSearchKey);
			if(mCurrentPosition == position) {
				return;
			}
			mCurrentPosition = position;
			// Switching to students restarts at page 1 and empties the rows before the first page
			// is requested again.
			mPageNo = 1;
			if(mStudentResultDataList != null && !mStudentResultDataList.isEmpty()) {
				mStudentResultDataList.clear(); 
				mStudentListAdapter.notifyDataSetChanged();
			}
			initStudentData();
			break;
		case 2:
			mEtOrgSearch.setText(mSearchKey);
			if(mCurrentPosition == position) {
				return;
			}
			mCurrentPosition = position;
			// Uses the org field's text, so a term typed on the student tab turns this load into a
			// colleague search.
			initOrgData();
			break;
		case 0:
			// Study groups are requested again only when arriving from another tab or after
			// onResume.
			if(mCurrentPosition == position) {
				return;
			}
			mCurrentPosition = position;
			initStudyGroupData();
			break;
		}
	}
}
