/*
 * Builds a shared screen frame for sub-pages: a root RelativeLayout that stacks a header bar, a
 * one-line notice banner, the subclass's content and a no-network reload view. onCreate inflates
 * the root, header and reload view and creates the content and banner views, but nothing is placed
 * until a subclass calls one of the setContentView overloads. Those overloads store the header and
 * reload flags, put the page into the content container, then rebuild the stacking with initView
 * and choose content or reload view with initContent. A broadcast receiver shows a send-result
 * notice in the banner and hides it again after five seconds.
 */
package net.ralrivel.project.wisdom.base;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import java.util.Timer;
import java.util.TimerTask;

import net.ralrivel.project.corelib.utils.AndroidUtils;
import net.ralrivel.project.corelib.utils.NetWorkUtils;
import net.ralrivel.project.corelib.utils.StringUtil;
import net.ralrivel.project.wisdom.R;
import net.ralrivel.project.wisdom.dictionary.FileTypeEnum;
import net.ralrivel.project.wisdom.function.common.SearchActivity;
import net.ralrivel.project.wisdom.global.AppContext;
import net.ralrivel.project.wisdom.global.WisdomApplication;

/**
 * 子界面的基类
 * 有自己标题的子界面可以继承
 */
public class SubFragmentActivity extends BaseActivity implements View.OnClickListener {
	
	protected TextView mTitle;
	protected RelativeLayout mLeftView;
	protected ImageView mLeftAvatarView;
	protected LinearLayout mBackLl;
	protected ImageButton mBackBtn;
	protected Button mLeftBtn;
	protected ImageButton mLeftImageBtn;
	protected ImageButton mRightImageBtn;
	protected Button mRightBtn;
	protected View mDivideLine;
	//无数据
	private RelativeLayout mLayoutNoData;
	/**
	 * Holds the subclass's page; every setContentView overload empties it first, so it only ever
	 * carries the latest content.
	 */
	private FrameLayout mContentParent;
	protected boolean mIsBackgroundTransparent = false;

	/** 控制控件的显示 **/
	/** if is HiddenHeaderLayout is true,mIsBackgroundTransparent must is false **/
	protected boolean mIsHiddenHeaderLayout = false;

	/** 标识是否显示重新加载 **/
	protected boolean mIsShowReload = false;
	/**
	 * Shown in place of the content when there is no network and reload is enabled; clicking it
	 * retries the load.
	 */
	private LinearLayout mNoNetworkContent;

	/** 根显示载体 */
	private RelativeLayout mRootView;

	//用以显示头部
	private RelativeLayout headerRootView;

	/**
	 * Banner built in code; its id is the anchor for the BELOW rules that place content and
	 * no-data views under it.
	 */
	private TextView mNoticeTipTxt;
	//接收消息广播Action
	private static final String ACTION_RECV_MSG = "net.ralrivel.project.intent.action.RECEIVE_MESSAGE";
	//广播接收对象
	private BroadcastReceiver broadcastReceiver;



	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Only the first back event finishes the screen; a held key's repeats are not handled.
		// Other keys return false without calling the superclass handler.
		if ((keyCode == KeyEvent.KEYCODE_BACK) && event.getRepeatCount() == 0) {
			// 返回
			finish();
			return true;
		}

		return false;
	}



	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Inflated with no parent, so the root's size comes from the FrameLayout params passed on
		// the next call.
		mRootView = (RelativeLayout) getLayoutInflater().inflate(R.layout.activity_subfragment, null);
		FrameLayout.LayoutParams rootViewLayoutParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
		//设置Activity的显示
		super.setContentView(mRootView, rootViewLayoutParams);
		//初始化头部
		initHeader();
		//无网络或者数据为空时的显示
		initNoNetworkContent();
		
		// Calls super.setContentView because this class's own setContentView fills mContentParent,
		// which is only created a few lines further down.
		mContentParent = new FrameLayout(this);
		mContentParent.setId(R.id.content_parent);
		
		
		// Given an id so RelativeLayout rules can refer to it; starts GONE and is only shown when
		// a notice broadcast arrives.
		mNoticeTipTxt = new TextView(this);
		mNoticeTipTxt.setId(R.id.notice_tip_txt);
		mNoticeTipTxt.setPadding(AndroidUtils.dip2px(this, 5), AndroidUtils.dip2px(this, 5), AndroidUtils.dip2px(this, 5), AndroidUtils.dip2px(this, 5));
		mNoticeTipTxt.setBackgroundColor(getResources().getColor(R.color.notice_release_tip_bg_color));
		mNoticeTipTxt.setTextColor(getResources().getColor(R.color.white));
		mNoticeTipTxt.setTextSize(16F);
		mNoticeTipTxt.setSingleLine(true);
		mNoticeTipTxt.setGravity(Gravity.CENTER);
		mNoticeTipTxt.setVisibility(View.GONE);
		
		registerReceiver();
		
	}
	
	/**
	 * 注册接收消息广播
	 */
	private void registerReceiver() {
		IntentFilter filter = new IntentFilter();   
        filter.addAction(ACTION_RECV_MSG);   
        filter.addCategory(Intent.CATEGORY_DEFAULT);   
     
        //创建BroadcastReceiver   
        broadcastReceiver = new BroadcastReceiver() {   
        	@Override
			public void onReceive(Context context, Intent intent) {
				// A missing "sendSuccess" extra counts as a failure and picks the fail string.
				boolean sendSuccess = intent.getBooleanExtra("sendSuccess", false);
				String noticeTitle = intent.getStringExtra("noticeTitle");
				String noticeStr;
				if(sendSuccess) {
					noticeStr = AppContext.getInstance().getNoticeString(R.string.common_notice_tip_success, appContext.getNoticeAlias(), noticeTitle);
				} else {
					noticeStr = AppContext.getInstance().getNoticeString(R.string.common_notice_tip_fail, appContext.getNoticeAlias(), noticeTitle);
				}
				mNoticeTipTxt.setText(noticeStr);
				mNoticeTipTxt.setVisibility(View.VISIBLE);
				// One-shot timer: 5000 ms later the task posts to the Handler and cancels the
				// timer, ending its thread after that single run.
				final Timer timer = new Timer();
				TimerTask timerTask = new TimerTask() {
					
					@Override
					public void run() {
						handlerFinishNoticeTip.sendEmptyMessage(0);
						timer.cancel();
					}
				};
				timer.schedule(timerTask, 5000);
			}   
        };   
     
        //注册BroadcastReceiver   
        this.registerReceiver(broadcastReceiver, filter);
	}
	
	/**
	 * Created with the activity on the main thread, so handleMessage hides the banner there
	 * instead of on the Timer's thread.
	 */
	private final Handler handlerFinishNoticeTip = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			mNoticeTipTxt.setVisibility(View.GONE);
		}
		
	};

	/**
	 * 设置头部按钮显示
	 * 
	 * @param leftViewVisible
	 *            左侧view显示
	 * @param backLlVisible
	 *            返回按钮显示
	 * @param leftBtnVisible
	 *            左侧按钮显示
	 * @param titleVisible
	 *            Title显示
	 * @param rightImageBtnVisible
	 *            右侧图形按钮显示
	 * @param rightBtnVisible
	 *            右侧按钮显示
	 */
	public void setControlVisible(int leftViewVisible, int backLlVisible, int leftBtnVisible, int titleVisible, int rightImageBtnVisible, int rightBtnVisible) {
		// Each argument is a View visibility constant such as View.VISIBLE or View.GONE, applied
		// to the matching header control.
		mLeftView.setVisibility(leftViewVisible);
		mBackLl.setVisibility(backLlVisible);
		mLeftBtn.setVisibility(leftBtnVisible);
		mTitle.setVisibility(titleVisible);
		mRightImageBtn.setVisibility(rightImageBtnVisible);
		mRightBtn.setVisibility(rightBtnVisible);
	}

	/**
	 * 设置头部按钮显示
	 * 
	 * @param leftViewVisible
	 *            左侧view显示
	 * @param backLlVisible
	 *            返回按钮显示
	 * @param leftBtnVisible
	 *            左侧按钮显示
	 * @param titleVisible
	 *            Title显示
	 * @param rightImageBtnVisible
	 *            右侧图形按钮显示
	 * @param rightBtnVisible
	 *            右侧按钮显示
	 * @param divideLineVisible
	 *            分割线显示
	 */
	public void setControlVisible(int leftViewVisible, int backLlVisible, int leftBtnVisible, int titleVisible,
			int rightImageBtnVisible, int rightBtnVisible, int divideLineVisible) {
		mLeftView.setVisibility(leftViewVisible);
		mBackLl.setVisibility(backLlVisible);
		mLeftBtn.setVisibility(leftBtnVisible);
		mTitle.setVisibility(titleVisible);
		mRightImageBtn.setVisibility(rightImageBtnVisible);
		mRightBtn.setVisibility(rightBtnVisible);
		// Same as the six-argument form, plus the header's divide line.
		mDivideLine.setVisibility(divideLineVisible);
	}

	/**
	 * 设置内容页面
	 * 
	 * @param view
	 *            页面内容
	 * @param isBackgroundTransparent
	 *            页面头部背景是否透明默认
	 * @param isShowReload
	 *            是否开启重载功能
	 */
	public void setContentView(View view, boolean isBackgroundTransparent, boolean isShowReload) {
		// The flags are stored before delegating because initView and initContent, reached through
		// setContentView, read them. The header-hidden flag is left as it was.
		this.mIsBackgroundTransparent = isBackgroundTransparent;
		this.mIsShowReload = isShowReload;
		setContentView(view);
	}

	/**
	 * 设置内容页面
	 * 
	 * @param layoutResID
	 *            内容布局文件ID
	 * @param isBackgroundTransparent
	 *            页面头部背景是否透明默认
	 * @param isShowReload
	 *            是否开启重载功能
	 */
	public void setContentView(int layoutResID, boolean isBackgroundTransparent, boolean isShowReload) {
		this.mIsBackgroundTransparent = isBackgroundTransparent;
		this.mIsShowReload = isShowReload;
		setContentView(layoutResID);
	}

	/**
	 * 设置内容页面
	 * 
	 * @param view
	 *            内容布局
	 * @param params
	 *            布局参数
	 * @param isBackgroundTransparent
	 *            页面头部背景是否透明默认
	 * @param isShowReload
	 *            是否开启重载功能
	 */
	public void setContentView(View view, ViewGroup.LayoutParams params, boolean isBackgroundTransparent, boolean isShowReload) {
		this.mIsBackgroundTransparent = isBackgroundTransparent;
		this.mIsShowReload = isShowReload;
		setContentView(view, params);
	}

	public void setContentView(boolean isHiddenHeaderLayout, int layoutResId) {
		// Forces a non-transparent header, keeping the rule that a hidden header and a transparent
		// background are never combined.
		this.mIsBackgroundTransparent = false;
		this.mIsHiddenHeaderLayout = isHiddenHeaderLayout;
		setContentView(layoutResId);
	}

	public void setContentView(boolean isHiddenHeaderLayout, View view) {
		this.mIsBackgroundTransparent = false;
		this.mIsHiddenHeaderLayout = isHiddenHeaderLayout;
		setContentView(view);
	}

	@Override
	public void setContentView(View view) {
		// The sequence is the same in all three overrides: replace the content, rebuild the
		// stacking, then choose content or reload view.
		mContentParent.removeAllViews();
		mContentParent.addView(view);
		initView();
		initContent();
	}

	@Override
	public void setContentView(int layoutResID) {
		mContentParent.removeAllViews();
		getLayoutInflater().inflate(layoutResID, mContentParent);
		initView();
		initContent();
	}

	@Override
	public void setContentView(View view, ViewGroup.LayoutParams params) {
		mContentParent.removeAllViews();
		mContentParent.addView(view, params);
		initView();
		initContent();
	}

	/**
	 * Rebuilds the root's children from scratch on each call. The four views are removed first so
	 * re-adding them never hits a view that still has a parent; removing a view that is not a
	 * child does nothing.
	 */
	private void initView() {
		final RelativeLayout.LayoutParams noticeTipTxtLayoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
		final RelativeLayout.LayoutParams subParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
		final RelativeLayout.LayoutParams titleParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, AndroidUtils.dip2px(this, 50));
		mRootView.removeView(headerRootView);
		mRootView.removeView(mNoticeTipTxt);
		mRootView.removeView(mContentParent);
		mRootView.removeView(mNoNetworkContent);
		// 如果隐藏头部
		if (mIsHiddenHeaderLayout) {
			// Hidden header: the header is not re-added, the banner sits at the top and content
			// and reload view both fill the space below it.
			mRootView.addView(mNoticeTipTxt, noticeTipTxtLayoutParams);
			subParams.addRule(RelativeLayout.BELOW, mNoticeTipTxt.getId());
			mRootView.addView(mContentParent, subParams);
			mRootView.addView(mNoNetworkContent, subParams);
		} else {
			// 如果头部透明
			if (mIsBackgroundTransparent) {
				mRootView.addView(mNoticeTipTxt, noticeTipTxtLayoutParams);
				subParams.addRule(RelativeLayout.BELOW, mNoticeTipTxt.getId());
				mRootView.addView(mContentParent, subParams);
				mRootView.addView(mNoNetworkContent, subParams);

				// Transparent header: content starts right under the banner. The header is added
				// last with ALIGN_PARENT_TOP, so it is drawn over the top of the content rather
				// than pushing it down.
				headerRootView.setBackgroundColor(this.getResources().getColor(R.color.transparent));
				titleParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
				mRootView.addView(headerRootView, titleParams);


			} else {
				// Normal header: header at the top on the common header color, banner below it,
				// then reload view and content below the banner.
				titleParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
				headerRootView.setBackgroundColor(this.getResources().getColor(R.color.common_header_color));
				mRootView.addView(headerRootView, titleParams);
				noticeTipTxtLayoutParams.addRule(RelativeLayout.BELOW, headerRootView.getId());
				mRootView.addView(mNoticeTipTxt, noticeTipTxtLayoutParams);
				subParams.addRule(RelativeLayout.BELOW, mNoticeTipTxt.getId());
				mRootView.addView(mNoNetworkContent, subParams);
				mRootView.addView(mContentParent,subParams);
				
			}
		}
	}

	private void initContent() {
		// Offline always shows a toast, but the reload view only replaces the content when
		// mIsShowReload is true; otherwise control falls through and the content stays visible.
		if (!NetWorkUtils.checkNetworkStatus(this)) {
			Toast.makeText(WisdomApplication.getInstance(), getString(R.string.no_network), Toast.LENGTH_LONG).show();
			if (mIsShowReload){
				mNoNetworkContent.setVisibility(View.VISIBLE);
				mContentParent.setVisibility(View.GONE);
				return;
			}
		}
		mNoNetworkContent.setVisibility(View.GONE);
		mContentParent.setVisibility(View.VISIBLE);
	}
	
	public void setHeaderTitle(CharSequence title){
		mTitle.setText(title);
	}
	public void setHeaderTitle(int resId){
		mTitle.setText(getResources().getString(resId));
	}

	@Override
	public void onClick(View v) {
		// Dispatches on view id; ids with no case are ignored.
		switch (v.getId()) {
		case R.id.base_back_ll:
			finish();
			break;
		case R.id.my_friend_search_rel:
			// 进入搜索页面
			startActivity(new Intent(this, SearchActivity.class));
			
			break;
		// 重新加载按钮
		case R.id.common_no_network_LinearLayout:
			// Re-checks the network and swaps views before calling the subclass hook, so
			// reloadData runs with the reload view already hidden when the network is back.
			initContent();
			reloadData();
			break;
		}
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (broadcastReceiver != null) {
			// Balances the registration done in onCreate.
			unregisterReceiver(broadcastReceiver);
		}
	}

	/**
	 * 重新加载数据
	 */
	protected void reloadData() {

	}

	/**
	 * 初始化头部view
	 */
	private void initHeader() {
		// Inflated once per activity and reused; initView only re-attaches it.
		headerRootView = (RelativeLayout) getLayoutInflater().inflate(R.layout.common_header, null);
		mLeftView = (RelativeLayout) headerRootView.findViewById(R.id.base_header_left_view_parent);
		// Only some header controls get this class as their click listener; subclasses can attach
		// their own through the getters below.
		mLeftView.setOnClickListener(this);
		mLeftAvatarView = (ImageView) headerRootView.findViewById(R.id.base_header_left_avatar_view);
		mBackLl = (LinearLayout) headerRootView.findViewById(R.id.base_back_ll);
		mBackLl.setOnClickListener(this);
		mBackBtn = (ImageButton) headerRootView.findViewById(R.id.base_back_btn);
		mLeftBtn = (Button) headerRootView.findViewById(R.id.base_header_left_btn);
		mRightImageBtn = (ImageButton) headerRootView.findViewById(R.id.base_header_right_image_btn);
		mRightBtn = (Button) headerRootView.findViewById(R.id.base_header_right_btn);
		mRightBtn.setOnClickListener(this);
		mTitle = (TextView) headerRootView.findViewById(R.id.base_header_title);
		mDivideLine = headerRootView.findViewById(R.id.base_header_divide_line);
	}

	/**
	 * 初始化没有网络的界面
	 */
	private void initNoNetworkContent() {
		// The whole reload layout is clickable; its id is the one handled in onClick to retry
		// loading.
		mNoNetworkContent = (LinearLayout) this.getLayoutInflater().inflate(R.layout.common_no_network, null);
		mNoNetworkContent.setOnClickListener(this);
	}
	
	/**
	 * 根据输入文件具体名称判断输入文件类型（即是否为word、pdf等文档）
	 * 
	 * @param fileName 文件名称
	 * @return 文件类型对应的值，不合法时返回0
	 */
	protected int getFileType(String fileName){
		//判断出现空值
		if(StringUtil.isEmpty(fileName)){
			// For null or empty names, shows a toast and returns 0, the value for an invalid file.
			Toast.makeText(getApplicationContext(), "不合法的文件", Toast.LENGTH_SHORT).show();
			return 0;
		}
		//获得文件类型
		String str = fileName.substring(fileName.lastIndexOf(".")+1);
		//判断文件类型为空
		if(StringUtil.isEmpty(str)){
			Toast.makeText(getApplicationContext(), "不合法的文件", Toast.LENGTH_SHORT).show();
			return 0;
		}
		//获得该文件类型对应的枚举对象
		FileTypeEnum e = FileTypeEnum.parseFromLabel(str);
		//判断该文件是否合法
		if(e == null){
			// A suffix that FileTypeEnum.parseFromLabel maps to no entry also gives a toast and 0.
			Toast.makeText(getApplicationContext(), "不合法的文件类型", Toast.LENGTH_SHORT).show();
			return 0;
		}
		// Otherwise returns the numeric value of the matched file type.
		return e.getValue();
	}
	
	/**
	 * 显示无数据view，
	 * @param text 暂时没有使用
	 */
	protected void showNoDataLayout(String text){
		// The no-data view is inflated once and kept for reuse. It is detached from any parent
		// before being added again, so repeated calls never add it twice.
		mContentParent.setVisibility(View.GONE);
		if(mLayoutNoData==null){
			mLayoutNoData = (RelativeLayout) View.inflate(this, R.layout.layout_no_data, null);
		}
		RelativeLayout.LayoutParams params=new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
		
		
		// Placed below the banner, so the header and banner stay visible over the empty state.
		params.addRule(RelativeLayout.BELOW, mNoticeTipTxt.getId());
		if(mLayoutNoData.getParent()!=null){
			mRootView.removeView(mLayoutNoData);
		}
		mRootView.addView(mLayoutNoData,params);
	}
	/**
	 * 显示无数据view，
	 * @param isMainPage 暂时没有使用
	 */
	protected void newFriendsNoDataLayout(String isMainPage){
		mContentParent.setVisibility(View.GONE);
		// Unlike showNoDataLayout, any existing no-data view is removed and dropped, and the
		// new-friend layout is inflated fresh on every call.
		if(mLayoutNoData != null){
			mRootView.removeView(mLayoutNoData);
			mLayoutNoData = null;
		}
		if(mLayoutNoData == null){
			mLayoutNoData = (RelativeLayout) View.inflate(this, R.layout.new_friend_no_data, null);
		}
		RelativeLayout.LayoutParams params=new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
		
		
		params.addRule(RelativeLayout.BELOW, mNoticeTipTxt.getId());
		if(mLayoutNoData.getParent()!=null){
			mRootView.removeView(mLayoutNoData);
		}
		mRootView.addView(mLayoutNoData,params);
	}
	/**显示正常layout**/
	protected void showContentParentLayout(){
		// Shows the content again and detaches the no-data view; the field keeps the view so a
		// later showNoDataLayout can reuse it.
		mContentParent.setVisibility(View.VISIBLE);
		if(mLayoutNoData!=null){
			try{
				mRootView.removeView(mLayoutNoData);
			}catch(Exception e){}
		}
	}
	
	/**
	 * Accessors let subclasses and callers change header views that this class creates.
	 */
	public RelativeLayout getHeaderRootView() {
		return headerRootView;
	}
	public LinearLayout getBackLl() {
		return mBackLl;
	}
	
	public Button getRightBtn() {
		return mRightBtn;
	}
	
	public ImageButton getRightImageBtn() {
		return mRightImageBtn;
	}
	
	/**
	 * set headerRootView visible
	 * 显示或隐藏 Header
	 * @param visible
	 */
	public void setHeaderRootViewVisible(int visible) {
		// Changes only the header's own visibility; the stacking built by initView stays the same.
		headerRootView.setVisibility(visible);
	}
}
