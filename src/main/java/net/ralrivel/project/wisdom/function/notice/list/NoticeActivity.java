/*
 * Shows the current user's received notices in a list with pull-to-refresh and load-more, paging
 * through a server endpoint. onResume resets the paging fields and calls loadNoticeData, which
 * posts an asynchronous request. The reply arrives in handler, which replaces the rows with the
 * first page, appends a later page, or shows the empty layout, and then stores the returned page
 * number and total pages for the next request. The refresh and load-more listeners are attached
 * only when the first non-empty page creates the adapter. A touch listener on the list shows the
 * search bar after a downward swipe, and tapping that bar opens the search screen.
 */
package net.ralrivel.project.wisdom.function.notice.list;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.LinearLayoutManager;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.easemob.chatuidemo.domain.User;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.ralrivel.project.corelib.widget.xrecyclerview.XRecyclerView;
import net.ralrivel.project.wisdom.R;
import net.ralrivel.project.wisdom.base.SubFragmentActivity;
import net.ralrivel.project.wisdom.entity.NoticeEntity;
import net.ralrivel.project.wisdom.entity.NoticePageDataEntity;
import net.ralrivel.project.wisdom.function.common.WisdomHttpUtil;
import net.ralrivel.project.wisdom.function.notice.list.adapter.NoticeReceivedListAdapter;
import net.ralrivel.project.wisdom.function.notice.voice.VoiceMediaPlayer;
import net.ralrivel.project.wisdom.global.Urls;
import net.ralrivel.project.wisdom.global.UserManager;
import net.ralrivel.project.wisdom.tenantmanager.TenantManager;
import net.ralrivel.project.wisdom.widget.dialog.LoadingProgressDialog;
import net.ralrivel.project.wisdom.function.common.Vars;

public class NoticeActivity extends SubFragmentActivity implements View.OnClickListener,View.OnTouchListener{
	/* 
	 * 收到的通知列表
	 */
	private XRecyclerView mReceivedRv;
	
	/* 
	 * 跳转到搜索页面
	 */
	private LinearLayout mReceivedEditTextLl;
	
	/* 
	 * 搜索框区域
	 */
	private TextView mReceivedTv;
	
	/* 
	 * 没有数据
	 */
	private LinearLayout mReceivedNoDataLl;
	
	/* 
	 * 没有数据描述
	 */
	private TextView mReceivedNoData;
	
	/* 
	 * 记录y坐标
	 */
	private int mLastMotionY;
	
	/* 
	 * 收到的通知list展示适配器
	 */
	private NoticeReceivedListAdapter mNoticeReceivedListAdapter;
	
	/* 
	 * 用户信息
	 */
	private User mUserInfo;
	
	/* 
	 * 分页查询当前页
	 */
	private int mPageNo = -1;
	
	/* 
	 * 分页查询每页数据条数
	 */
	private int mPageSize = 10;
	
	/* 
	 * 总页数
	 */
	private int mTotalPages = -1;
	
	/* 
     * 上下文
     */
	private Context context;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
        setHeaderTitle(TenantManager.getInstance().getCurrentTenant().getNoticeAlias());
        mRightImageBtn.setImageResource(R.mipmap.add_blue);
        mRightImageBtn.setOnClickListener(this);
        context = this;
        // This is set before onResume runs, because loadNoticeData reads the user id from it on
        // every request.
        this.mUserInfo = UserManager.getInstance().getCurrentUser();
        setControlVisible(View.GONE, View.VISIBLE, View.GONE, View.VISIBLE, View.GONE, View.GONE);
        setContentView(R.layout.activity_notice);
        initView();
	}
	
	/**
	*
	* @desc :初始化控件
	* @return void
	*/
	private void initView(){
		this.mReceivedEditTextLl = (LinearLayout) findViewById(R.id.notice_fragment_received_txt_parent);
        this.mReceivedEditTextLl.setOnClickListener(this);
        this.mReceivedTv = (TextView) findViewById(R.id.notice_fragment_received_txt);
        this.mReceivedTv.setText("搜索收到的"+TenantManager.getInstance().getCurrentTenant().getNoticeAlias());
        this.mReceivedRv = (XRecyclerView) findViewById(R.id.notice_fragment_received_rv);
        this.mReceivedRv.setLayoutManager(new LinearLayoutManager(this));
        // Both gestures are enabled here, but their listeners are registered in handler only after
        // the first page with data arrives.
        this.mReceivedRv.setPullRefreshEnabled(true);
        this.mReceivedRv.setLoadingMoreEnabled(true);
        this.mReceivedRv.setLoadingMoreProgressStyle(22);
        this.mReceivedRv.setOnTouchListener(this);
        this.mReceivedNoDataLl = (LinearLayout) findViewById(R.id.notice_fragment_received_no_data_ll);
        this.mReceivedNoData = (TextView) findViewById(R.id.notice_fragment_received_no_data);
        this.mReceivedNoData.setText("没有收到的"+TenantManager.getInstance().getCurrentTenant().getNoticeAlias());
	}
	
	@Override
	public void onResume(){
		super.onResume();
        // Resetting to -1 makes the next request ask for page 0 and makes handler replace the
        // adapter's data instead of appending to it, so every return to this screen reloads from
        // the start.
        this.mPageNo = -1;
        this.mTotalPages = -1;
        loadNoticeData();
    }

	/**
	 *
	 * @desc :加载数据
	 * @return void
	 * */
    private void loadNoticeData(){
    	Map<String,String> params = new HashMap<String,String>();
    	params.put("userId", this.mUserInfo.getUserId());
    	params.put("pageSize",String.valueOf(this.mPageSize));
    	// Each request asks for the page after the last one received: with mPageNo at -1 it sends
    	// 0, and after a reply reporting page 2 it sends 3.
    	params.put("pageNo", String.valueOf(this.mPageNo+1));
    	// The reply comes back to handler with arg1 set to NOTICE_RECEIVED_LIST_REQUEST, which is
    	// the only case handler acts on.
    	WisdomHttpUtil.sendAsyncPostRequest(Urls.NOTICE_LIST_URI, "2.0", params, handler, Vars.NOTICE_RECEIVED_LIST_REQUEST, NoticePageDataEntity.class);
    }
    
    /*
     * 处理器 
     */
	private Handler handler = new Handler(){
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			// The dialog and both list indicators are closed first, so every reply ends the
			// loading state, whether it succeeds or fails.
			LoadingProgressDialog.cancelLoadingDialog();
			switch (msg.arg1) {
				case Vars.NOTICE_RECEIVED_LIST_REQUEST:
					mReceivedRv.refreshComplete();
					mReceivedRv.loadMoreComplete();
					//通信失败
					if(msg.arg2 != 0){
						String resultMessage = (String)msg.obj;
						Toast.makeText(context, resultMessage, Toast.LENGTH_SHORT).show();
					}
					else{
						try{
							NoticePageDataEntity entity=(NoticePageDataEntity)msg.obj;
							if(entity==null){
								// An mPageNo of 0 or more means earlier pages are on screen, so an
								// empty reply only marks the end of the list. At -1 nothing has
								// loaded yet, so the empty-state layout replaces the list.
								if(mPageNo>=0){
									mReceivedRv.setNoMore(true);
								}else{
									//当前页无记录
									mReceivedRv.setVisibility(View.GONE);
									mReceivedNoDataLl.setVisibility(View.VISIBLE);
								}
								return;
							}
							List<NoticeEntity> dataList = entity.getPaginateData(); 
							//当前页无记录
							if (dataList == null || dataList.isEmpty()) {
								if(mPageNo>=0){
									mReceivedRv.setNoMore(true);
								}else{
									//当前页无记录
									mReceivedRv.setVisibility(View.GONE);
									mReceivedNoDataLl.setVisibility(View.VISIBLE);
								}
								return;
							}
							mReceivedRv.setVisibility(View.VISIBLE);
							mReceivedNoDataLl.setVisibility(View.GONE);
							// The adapter is created once, from the first page that has data, and
							// the refresh and load-more listeners are registered at the same
							// moment.
							if(mNoticeReceivedListAdapter==null){
								mNoticeReceivedListAdapter=new NoticeReceivedListAdapter(context,mReceivedRv,dataList);
								mReceivedRv.setAdapter(mNoticeReceivedListAdapter);
								//下拉刷新
								mReceivedRv.setOnRefreshListener(new XRecyclerView.OnRefreshListener() {
									@Override
									public void onRefresh() {
										mPageNo=-1;
										mTotalPages=-1;
										loadNoticeData();
									}
								});
								
								//加载更多
								mReceivedRv.setOnLoadMoreListener(new XRecyclerView.OnLoadMoreListener() {
									@Override
									public void onLoadMore() {
										// Loading stops when the last received page has reached
										// the total, for example mPageNo 3 with mTotalPages 3. A
										// total of 0 or -1 never stops it here, so the request
										// still goes out and an empty reply ends the list instead.
										if (mPageNo >= mTotalPages && mTotalPages > 0) {
											mPageNo = mTotalPages;
											mReceivedRv.setNoMore(true);
											return;
										} 
										loadNoticeData();
									}
								});
							}else{
								// A value of -1 means this reply answers a reset from onResume or
								// from pull-to-refresh, so the old rows are replaced; otherwise
								// the new page is appended to the adapter's list.
								if(mPageNo<0){
									mNoticeReceivedListAdapter.resetData(dataList);
									mNoticeReceivedListAdapter.notifyDataSetChanged();
								}else{
									mNoticeReceivedListAdapter.getDatas().addAll(dataList);
									mNoticeReceivedListAdapter.notifyDataSetChanged();
								}
							}
							// These are stored only after a non-empty page, so an empty or failed
							// reply leaves the paging position unchanged.
							mPageNo=entity.getPageNo();
							mTotalPages=entity.getTotalPages();
						}catch(Exception e){
							e.printStackTrace();
						}
					}
					break;
				default:
					break;
			}
		};
	};
	
	@Override
	public void onClick(View view){
		// Only the search bar is handled here; other clicks, including the header's right button
		// registered in onCreate, get only the superclass handling.
		super.onClick(view);
		switch(view.getId()){
			case R.id.notice_fragment_received_txt_parent:
				Intent received=new Intent(context, NoticeSearchActivity.class);
				startActivity(received);
				break;
		}
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Releases any voice playback resources left paused by this activity.
		VoiceMediaPlayer.releasePausedMediaResources(this);
	}

	@Override
	public boolean onTouch(View view, MotionEvent event) {
		switch (event.getAction()) {
	        case MotionEvent.ACTION_DOWN:
	            this.mLastMotionY=(int)event.getRawY();
	            break;
	        case MotionEvent.ACTION_UP:
	        case MotionEvent.ACTION_CANCEL:
	            int y=(int)event.getRawY();
	            // A positive difference means a downward swipe: a touch down at 400 and up at 520
	            // gives 120, which shows the search bar again. The view id check limits this to
	            // the list.
	            if(y-mLastMotionY>0&&mReceivedRv!=null&&view.getId()==mReceivedRv.getId()){
	            	mReceivedEditTextLl.setVisibility(View.VISIBLE);
	            }
	            this.mLastMotionY=y;
	            break;
		}         
		// Returning false passes the event on to the list, so scrolling, refresh and load-more
		// keep working.
		return false;
	}
}
