/*
 * Shows a student's teaching-evaluation tasks in two paged tabs, pending and completed, filtered
 * by a term picked from a popup. Every server call goes through WisdomHttpUtil with a request
 * code, and each reply comes back to handleMessage, which routes on msg.arg1 to one handler per
 * request. In each reply, msg.arg2 is a status where non-zero means failure and msg.obj holds the
 * error text. The paging fields mPageNo, mLastItem and mTotalPageNum are shared by both tabs, so
 * every switch of tab, restart or term choice resets them before loading page 1 again. Tapping a
 * row fetches that task's details and then opens WorkDoActivity with them.
 */
package net.ralrivel.project.wisdom.function.course.evaluateteaching;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import net.ralrivel.project.corelib.widget.tabindicator.TabIndicatorView;
import net.ralrivel.project.corelib.widget.tabindicator.ViewPagerIndicatorView;
import net.ralrivel.project.wisdom.R;
import net.ralrivel.project.wisdom.base.IActivityHandleMessage;
import net.ralrivel.project.wisdom.base.SubFragmentActivity;
import net.ralrivel.project.wisdom.dictionary.InteractionActivityTypeEnum;
import net.ralrivel.project.wisdom.dictionary.RoleTypeEnum;
import net.ralrivel.project.wisdom.entity.TeacherEvaluatingEntity;
import net.ralrivel.project.wisdom.entity.TeacherEvaluatingGetCountEntity;
import net.ralrivel.project.wisdom.entity.TeacherEvaluatingListEvaluatedEntity;
import net.ralrivel.project.wisdom.entity.TeacherEvaluatingListEvaluatedListEntity;
import net.ralrivel.project.wisdom.entity.TeamListEntity;
import net.ralrivel.project.wisdom.function.common.WisdomHttpUtil;
import net.ralrivel.project.wisdom.function.course.CourseTypePopupWindow;
import net.ralrivel.project.wisdom.function.course.evaluateteaching.adapter.AlreadyEvaluateAdapter;
import net.ralrivel.project.wisdom.function.course.evaluateteaching.adapter.NoEvaluateAdapter;
import net.ralrivel.project.wisdom.function.study.WorkDoActivity;
import net.ralrivel.project.wisdom.global.Urls;
import net.ralrivel.project.wisdom.widget.dialog.LoadingProgressDialog;
import net.ralrivel.project.wisdom.function.common.Vars;

/**
 * Screen activity that builds request parameters, sends the requests and applies the replies to
 * the two tab lists and their title counts.
 */
public class EvaluateTeachingActivity extends SubFragmentActivity implements IActivityHandleMessage, TabIndicatorView.OnIndicateChangeListener{

    private ViewPagerIndicatorView mViewPagerIndicatorView; 
    private LinearLayout mNoEvaluateTab;
    private LinearLayout mAlreadyEvaluateTab;
    private ListView mNoEvaluateLv;
    private ListView mAlreadyEvaluateLv;
    private NoEvaluateAdapter mNoEvaluateAdapter;
    private AlreadyEvaluateAdapter mAlreadyEvaluateAdapter;
    private LinearLayout mEvaluateTeachingTermSelectLl;
    private TextView mEvaluateTeachingTermTv;
    private ImageView mEvaluateTeachingTermUpIv;
    private ImageView mEvaluateTeachingTermDownIv;
    private LinearLayout mEvaluateTeachingBackLl;
    private ImageButton mEvaluateTeachingBackBtn;
    private List<TeamListEntity> mTeamList;
    private List<TeacherEvaluatingListEvaluatedListEntity> mUnEvaluatingList;
    private List<TeacherEvaluatingListEvaluatedListEntity> mEvaluatingList;
    private CourseTypePopupWindow mPopWindow;
    /**
     * One-based page number sent with list and count requests; it applies to whichever tab is
     * loading, because the two tabs share it.
     */
    private int mPageNo = 1;
    /**
     * Rows requested per page; selectTerm sets it back to 10 but nothing else changes it.
     */
    private int mPageSize = 10;
    /**
     * Position just past the last visible row, written by whichever list last scrolled; compared
     * against the adapter count to detect reaching the end.
     */
    private int mLastItem;
    private LinearLayout mEvaluateNoDataLl;
    private LinearLayout mNoEvaluateNoDataLl;
    /**
     * Total pages from the latest list reply; zero after a reset, so paging stays blocked until a
     * reply sets it.
     */
    private int mTotalPageNum;
    /**
     * Selected term id sent with list and count requests; it starts null and is set only when a
     * term is picked in selectTerm.
     */
    private String mTermId;
    
    /**
     * 当前tab索引
     */
    int mCurrentTab = -1;
    
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(true, R.layout.activity_evaluate_teaching);
        
        mViewPagerIndicatorView = (ViewPagerIndicatorView)findViewById(R.id.evaluate_teaching_vp);
        mNoEvaluateTab = (LinearLayout) getLayoutInflater().inflate(R.layout.evaluate_teaching_no_evaluate_tab, null);
        mAlreadyEvaluateTab = (LinearLayout) getLayoutInflater().inflate(R.layout.evaluate_teaching_already_evaluate_tab, null);
        
        // The insertion order fixes the tab indices: pending is index 0 and completed is index 1.
        // onTabChanged, refreshTabTxt and the list handlers all rely on these indices.
        Map<String, View> viewList = new LinkedHashMap<String, View>();
        viewList.put("未评价", mNoEvaluateTab);
        viewList.put("已评价", mAlreadyEvaluateTab);
        mViewPagerIndicatorView.setupLayoutWithTxt(viewList);
        mViewPagerIndicatorView.setIndicateChangeListener(this);
        mViewPagerIndicatorView.onPageSelected(0);
        
        initView();
        //初始化学期列表
        initDataTeamListAll();
        // Requests both tab counts straight away, using page 1 and the initial null term.
        initDataGetCount();
    }
    
    private void initView() {
        mNoEvaluateLv = (ListView) mNoEvaluateTab.findViewById(R.id.no_evaluate_lv);
        mAlreadyEvaluateLv = (ListView) mAlreadyEvaluateTab.findViewById(R.id.already_evaluate_lv);
        mEvaluateTeachingTermSelectLl = (LinearLayout) findViewById(R.id.evaluate_teaching_term_select_ll);
        mEvaluateNoDataLl = (LinearLayout) mAlreadyEvaluateTab.findViewById(R.id.evaluate_no_data_ll);
        mNoEvaluateNoDataLl = (LinearLayout) mNoEvaluateTab.findViewById(R.id.no_evaluate_no_data_ll);
        mEvaluateTeachingTermDownIv = (ImageView)findViewById(R.id.evaluate_teaching_term_down_iv);
        mEvaluateTeachingTermUpIv = (ImageView)findViewById(R.id.evaluate_teaching_term_up_iv);
        mEvaluateTeachingTermTv = (TextView)findViewById(R.id.evaluate_teaching_term_tv);
        mEvaluateTeachingBackLl = (LinearLayout)findViewById(R.id.evaluate_teaching_back_ll);
        mEvaluateTeachingBackBtn = (ImageButton)findViewById(R.id.evaluate_teaching_back_btn);
        
        mEvaluateTeachingTermSelectLl.setOnClickListener(this);
        mEvaluateTeachingBackLl.setOnClickListener(this);
        // Infinite scroll: the next page loads only when the list settles idle with its last row
        // visible. For example, with 10 rows loaded, first visible 3 and 7 visible, mLastItem is
        // 10, which equals the count, so mPageNo goes to 2 and loads if 2 <= mTotalPageNum.
        mNoEvaluateLv.setOnScrollListener(new AbsListView.OnScrollListener() {
            
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
            	// No adapter means the first page has not arrived yet, so there is nothing to page
            	// past.
            	if(mNoEvaluateAdapter == null) {
            		return;
            	}
                if (mLastItem == mNoEvaluateAdapter.getCount() && scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE) {
                    mPageNo++;
                    if (mPageNo <= mTotalPageNum) {
                        initDataListUnEvaluating();
                    } else {
                    	// Rolls the increment back so that a later scroll retries the same page
                    	// number rather than drifting past the end.
                    	mPageNo--;
                        Toast.makeText(EvaluateTeachingActivity.this, "没有更多的数据了！", Toast.LENGTH_SHORT).show();
                    }
                }
            }
            
            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                // Recomputed on every scroll so the idle-state check sees the current bottom row.
                mLastItem = firstVisibleItem + visibleItemCount;
            }
        });
        
        // Same paging logic for the completed tab, but it loads through initDataListEvaluating and
        // checks the completed adapter.
        mAlreadyEvaluateLv.setOnScrollListener(new AbsListView.OnScrollListener() {
            
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
            	if(mAlreadyEvaluateAdapter == null) {
            		return;
            	}
                if (mLastItem == mAlreadyEvaluateAdapter.getCount() && scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE) {
                    mPageNo++;
                    if (mPageNo <= mTotalPageNum) {
                        initDataListEvaluating();
                    } else {
                    	mPageNo--;
                        Toast.makeText(EvaluateTeachingActivity.this, "没有更多的数据了！", Toast.LENGTH_SHORT).show();
                    }
                }
            }
            
            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                mLastItem = firstVisibleItem + visibleItemCount;
            }
        });
    }
    
    /**
     * 初始化未评价界面列表
     */
    private void initDataListUnEvaluating(){
    	
        // Parameters for one page of pending tasks in the current term; the reply is handled by
        // listUnEvaluatingHandle.
        Map<String, String> map = new HashMap<String, String>();
        map.put("studentId", userManager.getCurrentUser().getUserId());
        map.put("termId", mTermId);
        map.put("pageNo", String.valueOf(mPageNo));
        map.put("pageSize", String.valueOf(mPageSize));
        WisdomHttpUtil.sendAsyncPostRequest(Urls.TEACHEREVALUATING_LISTUNEVALUATED_URI, "1.0",
                map, getActivityHandler(this), Vars.TEACHEREVALUATING_LISTUNEVALUATED_REQUEST, TeacherEvaluatingListEvaluatedEntity.class);
        // The loading dialog is cancelled in handleMessage once any reply arrives.
        LoadingProgressDialog.showLoadingProgressDialog(this);
    }
    
    /**
     * 初始化已评价界面列表
     */
    private void initDataListEvaluating(){
        // Parameters for one page of completed tasks; the reply goes to listEvaluatingHandle.
        Map<String, String> map = new HashMap<String, String>();
        map.put("studentId", userManager.getCurrentUser().getUserId());
        map.put("termId", mTermId);
        map.put("pageNo", String.valueOf(mPageNo));
        map.put("pageSize", String.valueOf(mPageSize));
        WisdomHttpUtil.sendAsyncPostRequest(Urls.TEACHEREVALUATING_LISTEVALUATED_URI, "1.0",
                map, getActivityHandler(this), Vars.TEACHEREVALUATING_LISTEVALUATED_REQUEST, TeacherEvaluatingListEvaluatedEntity.class);
        LoadingProgressDialog.showLoadingProgressDialog(this);
    }
    
    /**
     * 获取学期列表,返回data为List<TeamListEntity>
     */
    private void initDataTeamListAll(){
        Map<String, String> map = new HashMap<String, String>();
        map.put("studentId", userManager.getCurrentUser().getUserId());
        // TypeToken lets the generic list type be parsed; this request shows no loading dialog.
        WisdomHttpUtil.sendAsyncPostRequest(Urls.TERM_LIST_ALL_URI, "1.0", map,
                getActivityHandler(this), Vars.TEAM_LIST_ALL_REQUREST, new TypeToken<List<TeamListEntity>>(){});
    }
    
    /**
     * 获取评价详情,返回data为 TeacherEvaluatingEntity
     */
    private void initDataGetDetail(String taskId){
        // Fetches a pending task by id after a row tap; getDetailHandle then opens the evaluation
        // screen.
        Map<String, String> map = new HashMap<String, String>();
        map.put("studentId", userManager.getCurrentUser().getUserId());
        map.put("taskId", taskId);
        WisdomHttpUtil.sendAsyncPostRequest(Urls.TEACHEREVALUATING_GETDETAIL_URI, "1.0",
                map, getActivityHandler(this), Vars.TEACHEREVALUATING_GETDETAIL_REQUEST, TeacherEvaluatingEntity.class);
    }
    
    /**
     *获取已评价详情,返回data为TeacherEvaluatingEntity
     */
    private void initDataGetEvaluated(String taskId){
        // Fetches a completed task by id after a row tap; getEvaluatedHandle opens it in the same
        // screen.
        Map<String, String> map = new HashMap<String, String>();
        map.put("studentId", userManager.getCurrentUser().getUserId());
        map.put("taskId", taskId);
        WisdomHttpUtil.sendAsyncPostRequest(Urls.TEACHEREVALUATING_GETEVALUATED_URI, "1.0",
                map, getActivityHandler(this), Vars.TEACHEREVALUATING_GETEVALUATED_REQUEST, TeacherEvaluatingEntity.class);
    }
    
    /**
     *获取已评价,未评价数目,返回data为TeacherEvaluatingGetCountEntity
     */
    private void initDataGetCount(){
        // Sends the same term and paging values as the list calls; the reply only updates the two
        // tab titles.
        Map<String, String> map = new HashMap<String, String>();
        map.put("studentId", userManager.getCurrentUser().getUserId());
        map.put("termId", mTermId);
        map.put("pageNo", String.valueOf(mPageNo));
        map.put("pageSize", String.valueOf(mPageSize));
        WisdomHttpUtil.sendAsyncPostRequest(Urls.TEACHEREVALUATING_GETCOUNT_URI, "1.0",
                map, getActivityHandler(this), Vars.TEACHEREVALUATING_GETCOUNT_REQUEST, TeacherEvaluatingGetCountEntity.class);
    }

    @Override
    public void onTabChanged(int index) {
        //重复点击Tab，不发起网络请求
        if (mCurrentTab == index) {
            return;
        }
        // Recorded before loading so that a later tap on the same tab returns early.
        mCurrentTab = index;
        //页码回到第一页
		mPageNo = 1;
		//重置lastItem标志位
		mLastItem = 0;
		//重置总页数
		mTotalPageNum = 0;
        // A fresh list plus a null adapter makes the list handler build a new adapter from page 1.
        // It also lets an empty first page show the no-data view.
        if (index == 0) {
            //未评价
        	mUnEvaluatingList = new ArrayList<TeacherEvaluatingListEvaluatedListEntity>();
        	mNoEvaluateAdapter = null;
            initDataListUnEvaluating();
        } else if (index == 1) {
            //已评价
        	mEvaluatingList = new ArrayList<TeacherEvaluatingListEvaluatedListEntity>();
        	mAlreadyEvaluateAdapter = null;
            initDataListEvaluating();
        }
    }
    
    /**
     * Runs when returning to this screen, for example after WorkDoActivity. It reloads the current
     * tab from page 1 and refreshes the counts.
     */
    @Override
    protected void onRestart() {
    	super.onRestart();
    	//返回本页面时重新刷新数据
    	//页码回到第一页
		mPageNo = 1;
		//重置lastItem标志位
		mLastItem = 0;
		//重置总页数
		mTotalPageNum = 0;
        // When mCurrentTab is still -1, no tab has been selected yet, so only the counts are
        // reloaded.
        if (mCurrentTab == 0) {
            //未评价
        	mUnEvaluatingList = new ArrayList<TeacherEvaluatingListEvaluatedListEntity>();
        	mNoEvaluateAdapter = null;
            initDataListUnEvaluating();
        } else if (mCurrentTab == 1) {
            //已评价
        	mEvaluatingList = new ArrayList<TeacherEvaluatingListEvaluatedListEntity>();
        	mAlreadyEvaluateAdapter = null;
            initDataListEvaluating();
        }
        initDataGetCount();
    }

    @Override
    public void handleMessage(Message msg, Activity mActivity) {
        // Cancelled for every reply, including requests that never showed the dialog.
        LoadingProgressDialog.cancelLoadingDialog();
        switch(msg.arg1){
        case Vars.TEACHEREVALUATING_LISTUNEVALUATED_REQUEST: //未评价列表
            listUnEvaluatingHandle(msg);
            break;
        case Vars.TEACHEREVALUATING_LISTEVALUATED_REQUEST: //已评价列表
            listEvaluatingHandle(msg);
            break;
        case Vars.TEAM_LIST_ALL_REQUREST: // 学期列表
            teamListAllHandle(msg);
            break;
        case Vars.TEACHEREVALUATING_GETDETAIL_REQUEST: // 评价详情
            getDetailHandle(msg);
            break;
        case Vars.TEACHEREVALUATING_GETEVALUATED_REQUEST: // 已评价详情
            getEvaluatedHandle(msg);
            break;
        case Vars.TEACHEREVALUATING_GETCOUNT_REQUEST: // 已评价、未评价数目
            getCountHandle(msg);
            break;
        default:
            break;
        }
        
    }

    @Override
	public void onClick(View v) {
		// The superclass handling runs first; this method then acts only on the term selector and
		// the back area.
		super.onClick(v);
		if(v.getId() == R.id.evaluate_teaching_term_select_ll){
			selectTerm();
		}else if(v.getId() == R.id.evaluate_teaching_back_ll){
			this.finish();
		}
	}

    /**
     * 处理未评价列表
     * data为 TeacherEvaluatingListEvaluatedEntity
     * @param msg
     */
    private void listUnEvaluatingHandle(Message msg){
    	//结果处理
    	if(msg.arg2 != 0){ //状态码不为0时显示无数据界面
    		// Any failure replaces the list with the no-data view, even if earlier pages had
    		// loaded.
    		String errorMsg = (String) msg.obj;
    		mNoEvaluateNoDataLl.setVisibility(View.VISIBLE);
    		mNoEvaluateLv.setVisibility(View.GONE);
    		return;
    	}
    	
    	TeacherEvaluatingListEvaluatedEntity teacherEvaluatingListEvaluatedEntity = (TeacherEvaluatingListEvaluatedEntity) msg.obj;
    	
    	// A successful reply without a body is treated the same as no data.
    	if (teacherEvaluatingListEvaluatedEntity == null) {
    	    mNoEvaluateNoDataLl.setVisibility(View.VISIBLE);
    	    mNoEvaluateLv.setVisibility(View.GONE);
    	    return;
    	}
    	// Stored for the scroll listener's check of whether another page exists.
    	mTotalPageNum = teacherEvaluatingListEvaluatedEntity.getTotalPages();
		// The reply's total count also overwrites tab 0's title, alongside getCountHandle.
		mViewPagerIndicatorView.refreshTabTxt(0, String.format(getString(R.string.no_evaluate_count), teacherEvaluatingListEvaluatedEntity.getTotalCount()));
    	//填充界面
    	List<TeacherEvaluatingListEvaluatedListEntity> teacherEvaluatingListEvaluatedListEntity = teacherEvaluatingListEvaluatedEntity.getPaginateData();
    	// An empty page counts as no data only while no adapter exists, meaning the first page. An
    	// empty later page keeps the rows already shown.
    	if (teacherEvaluatingListEvaluatedListEntity == null || 
    			(teacherEvaluatingListEvaluatedListEntity.isEmpty() && mNoEvaluateAdapter == null)) {
    	    mNoEvaluateNoDataLl.setVisibility(View.VISIBLE);
    	    mNoEvaluateLv.setVisibility(View.GONE);
            return;
        }else{
            mNoEvaluateNoDataLl.setVisibility(View.GONE);
            mNoEvaluateLv.setVisibility(View.VISIBLE);
        }
    	
    	// Appends to the same list the adapter wraps, so notifyDataSetChanged is enough to show
    	// later pages.
    	mUnEvaluatingList.addAll(teacherEvaluatingListEvaluatedListEntity);
    	if (mNoEvaluateAdapter == null) {    		    	    
    	    mNoEvaluateAdapter = new NoEvaluateAdapter(EvaluateTeachingActivity.this, mUnEvaluatingList);
    	    mNoEvaluateLv.setAdapter(mNoEvaluateAdapter);
    	    // The listener is attached once, when the adapter is created; the lists use the
    	    // adapter's own item click callback.
    	    mNoEvaluateAdapter.setOnItemClickListener(new NoEvaluateAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(TeacherEvaluatingListEvaluatedListEntity data) {
                    initDataGetDetail(data.getTaskId());
                }
            });
		} else {
			mNoEvaluateAdapter.notifyDataSetChanged();
		}
    } 
    
    /**
     * 处理已评价列表
     * data为 TeacherEvaluatingListEvaluatedEntity
     * @param msg
     */
    private void listEvaluatingHandle(Message msg){
    	//结果处理
    	if(msg.arg2 != 0){ //状态码不为0时显示无数据界面
    		String errorMsg = (String) msg.obj;
    		mEvaluateNoDataLl.setVisibility(View.VISIBLE);
			mAlreadyEvaluateLv.setVisibility(View.GONE);
    	} else {
    		// Mirrors the pending handler but updates tab 1, the completed list and its adapter.
    		TeacherEvaluatingListEvaluatedEntity teacherEvaluatingListEvaluatedEntity = (TeacherEvaluatingListEvaluatedEntity) msg.obj;
    		if (teacherEvaluatingListEvaluatedEntity == null) {
    		    mEvaluateNoDataLl.setVisibility(View.VISIBLE);
    	        mAlreadyEvaluateLv.setVisibility(View.GONE);
    	        return;
    		}
    		mTotalPageNum = teacherEvaluatingListEvaluatedEntity.getTotalPages();
    		mViewPagerIndicatorView.refreshTabTxt(1, String.format(getString(R.string.already_evaluate_count), teacherEvaluatingListEvaluatedEntity.getTotalCount()));
    		//填充界面
    		List<TeacherEvaluatingListEvaluatedListEntity> teacherEvaluatingListEvaluatedListEntity = teacherEvaluatingListEvaluatedEntity.getPaginateData();
    		// As in the pending tab, a page with no rows hides the list only when no adapter
    		// exists yet.
    		if (teacherEvaluatingListEvaluatedListEntity == null || 
                    (teacherEvaluatingListEvaluatedListEntity.isEmpty() && mAlreadyEvaluateAdapter == null)) {
                mEvaluateNoDataLl.setVisibility(View.VISIBLE);
                mAlreadyEvaluateLv.setVisibility(View.GONE);
                return;
            }else{
                mEvaluateNoDataLl.setVisibility(View.GONE);
                mAlreadyEvaluateLv.setVisibility(View.VISIBLE);
            }

    		// Appends the page to the list the adapter wraps, so later pages just refresh the
    		// existing adapter.
    		mEvaluatingList.addAll(teacherEvaluatingListEvaluatedListEntity);
			if (mAlreadyEvaluateAdapter == null) {    		    	    
			    mAlreadyEvaluateAdapter = new AlreadyEvaluateAdapter(EvaluateTeachingActivity.this, mEvaluatingList);
			    mAlreadyEvaluateLv.setAdapter(mAlreadyEvaluateAdapter);
			    mAlreadyEvaluateAdapter.setOnItemClickListener(new AlreadyEvaluateAdapter.OnItemClickListener() {
                    @Override
                    public void onItemClick(TeacherEvaluatingListEvaluatedListEntity data) {
                        // Completed rows fetch through the completed-detail request, not the
                        // pending one.
                        initDataGetEvaluated(data.getTaskId());
                    }
                });
			} else {
				mAlreadyEvaluateAdapter.notifyDataSetChanged();
			}    		
    	}
    }
    
    /**
     * 处理学期列表
     * data为 List<TeamListEntity>
     * 
     * 在列表首位添加“全部”
     * @param msg
     */
    private void teamListAllHandle(Message msg) {
        if (msg.arg2 != 0) {
            String errorMsg = (String) msg.obj;
            // Unlike the list handlers, a failed term request shows the server message as a toast.
            Toast.makeText(this, errorMsg, Toast.LENGTH_SHORT).show();
        } else {
        	// The cast matches the TypeToken used in initDataTeamListAll. On a null or empty
        	// result, mTeamList stays as received and nothing is prepended.
        	mTeamList = (List<TeamListEntity>) msg.obj;
            if (mTeamList == null || mTeamList.isEmpty()) {
                return;
            }
            // The prepended "全部" entry gets only a name, so picking it sets mTermId from an entry
            // whose term id is never set here.
            TeamListEntity entity = new TeamListEntity();
            entity.setName("全部");
            mTeamList.add(0, entity);
        }
    }

    /**
     * 处理详情
     * data为 TeacherEvaluatingEntity
     * 进入教学评价
     * @param msg
     */
    private void getDetailHandle(Message msg) {
        if (msg.arg2 != 0) {
            String errorMsg = (String) msg.obj;
            // Failure shows a fixed string resource instead of the server's error text.
            Toast.makeText(this, getString(R.string.evaluate_teaching_already_finish), Toast.LENGTH_SHORT).show();
        } else {
            TeacherEvaluatingEntity teacherEvaluatingEntity = (TeacherEvaluatingEntity) msg.obj;
            if (teacherEvaluatingEntity == null) {
                return;
            }
            // The entity travels inside a Bundle stored under "data", and studyType marks the
            // screen as an evaluation.
            Bundle bundle = new Bundle();
            Intent intent = new Intent(this, WorkDoActivity.class);
            bundle.putSerializable("teacherEvaluating", teacherEvaluatingEntity);
            intent.putExtra("data", bundle);
            intent.putExtra("studyType", InteractionActivityTypeEnum.Evaluating.getValue());
            startActivity(intent);
        }
    }
    
    /**
     * 处理已评价详情
     * data为 TeacherEvaluatingEntity
     * 进入教学评价
     * @param msg
     */
    private void getEvaluatedHandle(Message msg) {
        if (msg.arg2 != 0) {
            String errorMsg = (String) msg.obj;
            // This path shows the server's error text, unlike the pending-detail handler.
            Toast.makeText(this, errorMsg, Toast.LENGTH_SHORT).show();
        } else {
            TeacherEvaluatingEntity teacherEvaluatingEntity = (TeacherEvaluatingEntity) msg.obj;
            if (teacherEvaluatingEntity == null) {
                return;
            }
            // Builds the same intent as getDetailHandle, so WorkDoActivity receives both kinds of
            // task the same way.
            Bundle bundle = new Bundle();
            Intent intent = new Intent(this, WorkDoActivity.class);
            bundle.putSerializable("teacherEvaluating", teacherEvaluatingEntity);
            intent.putExtra("data", bundle);
            intent.putExtra("studyType", InteractionActivityTypeEnum.Evaluating.getValue());
            startActivity(intent);
        }
    }
    
    /**
     * 处理已评价、未评价数目
     * data为 TeacherEvaluatingGetCountEntity
     * @param msg
     */
    private void getCountHandle(Message msg) {
        if (msg.arg2 != 0) {
            String errorMsg = (String) msg.obj;
            Toast.makeText(this, errorMsg, Toast.LENGTH_SHORT).show();
        } else {
            TeacherEvaluatingGetCountEntity teacherEvaluatingGetCountEntity = (TeacherEvaluatingGetCountEntity) msg.obj;
            if (teacherEvaluatingGetCountEntity == null) {
                return;
            }
            
            // Overwrites both tab titles; if a list reply arrives after this one, that reply's
            // total count replaces the tab's title.
            mViewPagerIndicatorView.refreshTabTxt(0, String.format(getString(R.string.no_evaluate_count), teacherEvaluatingGetCountEntity.getUnEvaluatingCount()));
            mViewPagerIndicatorView.refreshTabTxt(1, String.format(getString(R.string.already_evaluate_count), teacherEvaluatingGetCountEntity.getEvaluatedCount()));
        }
    }
    
    private void selectTerm(){
        // A new popup is built on each open from the current mTeamList, with the student role
        // value.
        mPopWindow = new CourseTypePopupWindow(this,
                mTeamList, RoleTypeEnum.Student.getValue());
        mPopWindow.showPopupWindow(mEvaluateTeachingTermSelectLl);
        // Swaps the arrow to "up" while the popup is open; the dismiss listener swaps it back.
        mEvaluateTeachingTermUpIv.setVisibility(View.VISIBLE);
        mEvaluateTeachingTermDownIv.setVisibility(View.GONE);
        mPopWindow.setOnChildClickListener(new CourseTypePopupWindow.OnChildClickListener() {
            @Override
            public void onItemClick(int position) {
                // position indexes mTeamList directly, so index 0 is the prepended "全部" entry.
                mEvaluateTeachingTermTv.setText(mTeamList.get(position).getName());
                mPageNo = 1;
                mPageSize = 10;
                // The new term applies to every later list and count request.
                mTermId = mTeamList.get(position).getTermId();
                // Clears both lists in place, so each tab starts over under the new term even if
                // it is not showing.
                if(mEvaluatingList != null && !mEvaluatingList.isEmpty()){
                    mEvaluatingList.clear();
                }
                // Dropping both adapters makes the next reply for either tab build a new adapter.
                mAlreadyEvaluateAdapter = null;
                
                if(mUnEvaluatingList != null && !mUnEvaluatingList.isEmpty()){
                    mUnEvaluatingList.clear();
                }
                mNoEvaluateAdapter = null;
                
                // Only the visible tab is reloaded here; the other tab is reloaded when it is
                // selected.
                if (mCurrentTab == 0) {
                    //未评价
                    initDataListUnEvaluating();
                } else if (mCurrentTab == 1) {
                    //已评价
                    initDataListEvaluating();
                }
                
                // The counts are refreshed for the new term whichever tab is showing.
                initDataGetCount();
            }
        });
        
        // Restores the down arrow however the popup closes, whether by a pick or by tapping
        // outside.
        mPopWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                mEvaluateTeachingTermUpIv.setVisibility(View.GONE);
                mEvaluateTeachingTermDownIv.setVisibility(View.VISIBLE);
            }
        });
    }
}
