/*
 * Lets an organizer start a sign-in session for a task in one of two ways: by location ("radar")
 * or by QR code, shown as two tabs of a ViewPagerIndicatorView. Each tab's start button first asks
 * the server for the roll-call state. The reply either starts a new session or opens a dialog to
 * end the running one, and confirming that dialog starts the new session. Radar sign starts the
 * Baidu location client, waits five seconds, then posts the last stored coordinates with a timer
 * value, while QR sign posts without coordinates. A successful launch opens SignResultActivity and
 * swaps the start button for a stop button, whose dialog ends the session and moves on to
 * SignManagerActivity. Every network reply and the delayed location step come back through
 * mHandler, routed by the request code in msg.arg1, and they share the fields latitude, longitude,
 * timer and mRollcallId.
 */
package net.ralrivel.project.wisdom.function.secondclassroom.operatoractivity.sign;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.MapStatus;
import com.baidu.mapapi.map.MapStatusUpdate;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.MyLocationData;
import com.baidu.mapapi.model.LatLng;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

import net.ralrivel.project.corelib.entity.CommonEntity;
import net.ralrivel.project.corelib.utils.StringUtil;
import net.ralrivel.project.corelib.widget.tabindicator.TabIndicatorView;
import net.ralrivel.project.corelib.widget.tabindicator.ViewPagerIndicatorView;
import net.ralrivel.project.wisdom.R;
import net.ralrivel.project.wisdom.base.SubFragmentActivity;
import net.ralrivel.project.wisdom.common.eventbus.EventBusController;
import net.ralrivel.project.wisdom.entity.QrcodeLaunchEntity;
import net.ralrivel.project.wisdom.entity.RadarLaunchEntity;
import net.ralrivel.project.wisdom.entity.RollcallStateEntity;
import net.ralrivel.project.wisdom.function.common.PermissionRequestCodes;
import net.ralrivel.project.wisdom.function.common.WisdomHttpUtil;
import net.ralrivel.project.wisdom.global.Urls;
import net.ralrivel.project.wisdom.global.UserManager;
import net.ralrivel.project.wisdom.global.WisdomApplication;
import net.ralrivel.project.wisdom.widget.dialog.LoadingProgressDialog;
import net.ralrivel.project.wisdom.function.common.Vars;

import org.greenrobot.eventbus.Subscribe;

/**
 * Implements OnIndicateChangeListener so the pager reports tab switches to onTabChanged, which
 * attaches each tab's button listeners when that tab is shown.
 */
public class StartSignActivity extends SubFragmentActivity implements TabIndicatorView.OnIndicateChangeListener{

	private RelativeLayout mRadarLlTab, mQrcodeLlTab;
	private ImageView mRadarPic;
	private TextView mRadarStartSignTv, mRadarStopSignTv, mQrcodeStartSignTv, mQrcodeStopSignTv, mTimeSettingTv;
	/**
	 * Starts at -1 so the first tab reported, 0 or 1, always differs from it and gets its
	 * listeners attached.
	 */
	private int mCurrentTab=-1;
	private ViewPagerIndicatorView mViewpagerIndicatorView;
	private StartSignTimeSittingPopuWindow mPopWindow;
	private ArrayList<String> mTimingData;
	/**
	 * Sent as "timer" in the radar launch request; it is set just before startRadarSign, to "5"
	 * when no time was picked, otherwise to mSettingTime.
	 */
	private String timer;
	private String mActivityId;
	/**
	 * Holds the picked popup item with its last three characters cut off; for example, an item
	 * seven characters long keeps its first four.
	 */
	private String mSettingTime;
	/**
	 * Set in onCreate and cleared in onDestroy only while it still points to this object, so
	 * destroying an older instance never clears a newer one.
	 */
	public static StartSignActivity instance=null;
	private SignfinishDialog selfDialog;
	private String userId;
	/**
	 * Set only when a stop button is clicked, then read by rollcallfinish to pass on to
	 * SignManagerActivity.
	 */
	private String mRollcallId;
	private int mMaxMemberNum;
	private String mTaskId;
	private QrcodeLaunchEntity mQrcodeLaunchEntity;
	private RadarLaunchEntity mRadarLaunchEntity;
	private BaiduMap mBaiduMap;
	/**
	 * Overwritten on each location fix and left at 0.0 until the first one arrives;
	 * rollcallRadarLaunch treats 0.0 for both as having no fix.
	 */
	private  double latitude, longitude;
	private  MapView mMapView;
	// 定位相关
	private  LocationClient mLocClient;
	private  MyLocationListener myLocationListener = new MyLocationListener();
	/**
	 * Only the first fix moves the camera; later fixes, arriving about once a second, only update
	 * the position marker.
	 */
	boolean mIsFirstLoc = true;// 是否首次定位
	protected UserManager userManager;
	/**
	 * Private arg1 codes that mHandler switches on next to the Vars codes; all case labels in that
	 * switch must be distinct or the class does not compile.
	 */
	private final static int EXTRA_ACTIVITY_ROLLCALLFINISH_REQUEST_RADAR = 9090;
	private final static int EXTRA_ACTIVITY_ROLLCALLSTATE_REQUREST_QRCODE_STATE = 9091;
	private final static int EXTRA_ACTIVITY_ROLLCALLFINISH_REQUEST_QRCODE = 9092;
	private final static int EXTRA_ACTIVITY_RADAR_LOCATION_REQUEST = 9093;
	private final static int REQUEST_CODE_PERMISSIONS_LOCATION = 0x9016;
	
	/**
	 * Extras are read before initView, and every later request and launched screen reuses these
	 * fields; a missing MaxMemberNum becomes 0.
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_start_sign);
		// Registration lets onBusEvent close this screen; onDestroy undoes it.
		EventBusController.register(this);
		setControlVisible(View.GONE, View.VISIBLE, View.GONE, View.VISIBLE, View.GONE, View.GONE);
		setHeaderTitle(String.format(getString(R.string.launch_sign)));
		instance=this;
		mTaskId=getIntent().getStringExtra("taskId");
		mMaxMemberNum=getIntent().getIntExtra("MaxMemberNum", 0);
		mActivityId=getIntent().getStringExtra("activityId");
		userId = UserManager.getInstance().getCurrentUser().getUserId();
		initView();
	}
	
	/**
	 * Only the base back button is handled here; its listener is attached in initView.
	 */
	@Override
	public void onClick(View v) {
		super.onClick(v);
		if (v.getId() == R.id.base_back_ll) {
			finish();
		}
	}
	
	/**
	 * The radar tab is inflated and set up first because initQrcodeView builds the tab map from
	 * both inflated views.
	 */
	public void initView(){
		
		mBackLl.setOnClickListener(this);
		
		mRadarLlTab = (RelativeLayout) LayoutInflater.from(this).inflate(R.layout.sign_radar_tab, null);
		initRadarView();
		
		mQrcodeLlTab = (RelativeLayout) LayoutInflater.from(this).inflate(R.layout.sign_qrcode_tab, null);
		initQrcodeView();
	}

	/**
	 * Creates a new client and registers myLocationListener on it, asking for bd09ll coordinates
	 * every 1000 ms, so latitude and longitude keep tracking the latest fix. It runs from
	 * checkPermissionsForLocation, from onActivityResult, or from startRadarSign when no client
	 * exists yet.
	 */
	private  void startLocation(){
		mLocClient = new LocationClient(this);
		mLocClient.registerLocationListener(myLocationListener);
		LocationClientOption option = new LocationClientOption();
		option.setOpenGps(true);// 打开gps
		option.setLocationNotify(true);
		option.setCoorType("bd09ll"); // 设置坐标类型
		option.setScanSpan(1000);
		option.setIsNeedAddress(true);
		option.setIsNeedLocationPoiList(true);
		option.setIsNeedLocationDescribe(true);//获取位置描述信息
		mLocClient.setLocOption(option);
		mLocClient.start();

	}
	
	/**
	 * Stops and restarts the existing client so it begins a new round of fixes. The 200 ms sleep
	 * blocks the calling thread, which is the main thread on every path here. Any exception,
	 * including an interrupted sleep, is printed and dropped.
	 */
	private void restartLocation(){
		if(mLocClient!=null){
			try{
				mLocClient.stop();
				Thread.sleep(200);
				mLocClient.start();
			}catch(Exception e){
				e.printStackTrace();
			}
		}
	}

	/**
	 * Tab 0 is radar and tab 1 is QR code; other indices do nothing. Switching away and back
	 * attaches fresh listeners, which replace the earlier ones on the same buttons.
	 */
	@Override
	public void onTabChanged(int tabPoint) {
		if(mCurrentTab == tabPoint){
			//切换到相同页时，不重新请求数据
			return;
		}
		mCurrentTab = tabPoint;
		if(tabPoint == 0){
			//雷达定位扫码tab
			initRadarData();
		}else if(tabPoint == 1){
			//二维码扫码签到tab
			initQrcodeData();
		}
	}
	
	/**
	 * Sets zoom 16 before any fix arrives, the same level the listener uses when it centres on the
	 * first fix; location then starts only if permissions are already granted.
	 */
	private void initRadarView(){
		mRadarStartSignTv = (TextView) mRadarLlTab.findViewById(R.id.tv_sign_radar_start);
		mRadarStopSignTv = (TextView) mRadarLlTab.findViewById(R.id.tv_sign_radar_stop);
		mRadarPic =  (ImageView) mRadarLlTab.findViewById(R.id.sign_start_radar_pc);
		mTimeSettingTv = (TextView) mRadarLlTab.findViewById(R.id.tv_start_sign_time_setting);
		 mMapView = (MapView) mRadarLlTab.findViewById(R.id.sign_radar_tab_mapView);
		mBaiduMap = mMapView.getMap();
		mBaiduMap.setMyLocationEnabled(true);
		MapStatusUpdate msu= MapStatusUpdateFactory.zoomTo(16);
		mBaiduMap.setMapStatus(msu);		//设置缩放比例
		
		checkPermissionsForLocation();
	}

	
	private void checkPermissionsForLocation(){
		// If checkPermissions returns false, location starts only when onActivityResult receives
		// this request code with RESULT_CANCELED.
		if (checkPermissions(PermissionRequestCodes.START_SIGN_LOCATION_PERMISSIONS_REQUEST_CODE,
				Manifest.permission.ACCESS_FINE_LOCATION,
				Manifest.permission.ACCESS_COARSE_LOCATION)) {
			startLocation();

		}
	}
	
	
	/**
	 * LinkedHashMap keeps insertion order, so radar becomes tab 0 and QR code tab 1, matching the
	 * indices in onTabChanged.
	 */
	private void initQrcodeView(){
		mQrcodeStartSignTv = (TextView) mQrcodeLlTab.findViewById(R.id.tv_sign_qrcode_start);
		mQrcodeStopSignTv = (TextView) mQrcodeLlTab.findViewById(R.id.tv_sign_qrcode_stop);
		
		Map<String,View> indicator = new LinkedHashMap<>();
		indicator.put(String.format(getString(R.string.radar_sign)), mRadarLlTab);
		indicator.put(String.format(getString(R.string.qrcode_sign)), mQrcodeLlTab);
		
		mViewpagerIndicatorView = (ViewPagerIndicatorView) findViewById(R.id.start_sign_vp);
		mViewpagerIndicatorView.setupLayoutWithTxt(indicator);
		mViewpagerIndicatorView.setIndicateChangeListener(this);
		// Selects the radar page at start.
		mViewpagerIndicatorView.onPageSelected(0);
		
	}
	
	private void initData(){
		
	}
	
	/**
	 * The start button sends the state request with Vars.EXTRA_ACTIVITY_ROLLCALLSTATE_REQUREST, so
	 * the reply goes to judgeRadarState. The time button opens a popup whose choice fills
	 * mSettingTime.
	 */
	private void initRadarData(){
		//雷达定位扫码签到
		
		mRadarStartSignTv.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Map<String,String> map = new HashMap<String, String>();
				map.put("taskId",mTaskId );
				map.put("userId", UserManager.getInstance().getCurrentUser().getUserId());
				WisdomHttpUtil.sendAsyncPostRequest(Urls.EXTRA_ACTIVITY_ROLLCALLSTATE, "1.0", map,
				        mHandler, Vars.EXTRA_ACTIVITY_ROLLCALLSTATE_REQUREST, RollcallStateEntity.class);
			}
		});		
		
		mTimeSettingTv.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// The list is rebuilt from R.array.time_minute on every click, and mTimingData is
				// replaced so the item callback indexes the list that is currently shown.
				String [] mTiming = getResources().getStringArray(R.array.time_minute);
				mTimingData = new ArrayList<String>();
				mTimingData.addAll(Arrays.asList(mTiming));
				mPopWindow = new StartSignTimeSittingPopuWindow(StartSignActivity.this, mTimingData);
				mPopWindow.showPopupWindow(findViewById(R.id.ll_null));
				mPopWindow.setOnChildClickListener(new StartSignTimeSittingPopuWindow.OnChildClickListener() {

					@Override
					public void onItemClick(int position) {
						// The label shows the full item, while the stored value drops the last
						// three characters; an item shorter than three characters would make
						// substring throw StringIndexOutOfBoundsException.
						mTimeSettingTv.setText(mTimingData.get(position));
						mSettingTime = mTimingData.get(position);
						mSettingTime = mSettingTime.substring(0,
								mSettingTime.length() - 3);
					}
				});

				mPopWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
					@Override
					public void onDismiss() {

					}
				});
			}
		});
		
	}
	
	/**
	 * Sends the same state request as the radar tab but with private code 9091, so its reply goes
	 * to judgeQrcodeState instead.
	 */
	private void initQrcodeData(){
		//二维码扫码签到
		mQrcodeStartSignTv.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Map<String,String> map = new HashMap<String, String>();
				map.put("taskId",mTaskId );
				map.put("userId", UserManager.getInstance().getCurrentUser().getUserId());
				WisdomHttpUtil.sendAsyncPostRequest(Urls.EXTRA_ACTIVITY_ROLLCALLSTATE, "1.0", map,
				        mHandler, EXTRA_ACTIVITY_ROLLCALLSTATE_REQUREST_QRCODE_STATE, RollcallStateEntity.class);
			}
		});		
		
	}
	
	/**
	 * Receives each fix from the client that startLocation registers it on; a null location, or no
	 * map view yet, is ignored.
	 */
	public class MyLocationListener implements BDLocationListener {

		@Override
		public void onReceiveLocation(BDLocation location) {
			if (location == null || mMapView == null) {
				return;
			} else {
				latitude = location.getLatitude();
				longitude = location.getLongitude();

				// Direction is fixed at 0 and accuracy comes from the fix radius; only the
				// coordinates are copied into the fields.
				MyLocationData locData = new MyLocationData.Builder()
						.accuracy(location.getRadius())
						// 此处设置开发者获取到的方向信息，顺时针0-360
						.direction(0).latitude(location.getLatitude())
						.longitude(location.getLongitude()).build();
				mBaiduMap.setMyLocationData(locData);
				if (mIsFirstLoc) {
					mIsFirstLoc = false;
					LatLng ll = new LatLng(location.getLatitude(),
							location.getLongitude());
					MapStatus.Builder builder = new MapStatus.Builder();
					builder.target(ll).zoom(16.0f);
					mBaiduMap.animateMapStatus(MapStatusUpdateFactory
							.newMapStatus(builder.build()));
				}	
			}

		}	
	}
	
	/**
	 * Runs when the delayed 9093 message arrives. handleMessage has already closed the "定位中"
	 * dialog, so the toast path leaves no dialog open. Coordinates go out as String.valueOf of the
	 * doubles, for example 39.9 becomes "39.9". A real fix at exactly 0,0 is also rejected. The
	 * reply goes to rollcallradarlaunch.
	 */
	private void rollcallRadarLaunch(){
		//雷达定位签到
		if (latitude == 0 && longitude == 0) {
			Toast.makeText(WisdomApplication.getInstance(), "定位失败，请稍后重试",
					Toast.LENGTH_SHORT).show();
			return;
		}
		Map<String,String> map = new HashMap<String, String>();
		map.put("timer",timer);
		map.put("taskId",mTaskId);
		map.put("activityId",mActivityId);
		map.put("longitude",String.valueOf(longitude));
		map.put("latitude",String.valueOf(latitude));
		map.put("userId",UserManager.getInstance().getCurrentUser().getUserId());
		LoadingProgressDialog.showLoadingProgressDialog(this);
		WisdomHttpUtil.sendAsyncPostRequest(Urls.EXTRA_ACTIVITY_ROLLCALLRADARLAUNCH, "1.0", map,
		        mHandler, Vars.EXTRA_ACTIVITY_ROLLCALLRADARLAUNCH_REQUEST, RadarLaunchEntity.class);
	}
	
	/**
	 * A nonzero arg2 is handled as a failure whose obj is a text shown as a toast. Otherwise obj
	 * is a RollcallStateEntity. isFinish 1 starts a new radar session; any other value ends the
	 * running one first, through showFinishDialog. A failed cast or a null entity is caught and
	 * printed.
	 */
	private void judgeRadarState(Message msg) {
		//根据点击“发起定位签到”获得的信息
		if(msg.arg2 !=0){
           String desc = (String) msg.obj;          
           Toast.makeText(WisdomApplication.getInstance(), desc, Toast.LENGTH_SHORT).show();
  			return;
  		}
        try{
             RollcallStateEntity data = (RollcallStateEntity) msg.obj;
             if (data.getIsFinish()==1){//确认点击了完成签到     		
        		//若没设置签到时间，在发起签到时为其默认赋值5
				if (StringUtil.isEmpty(mSettingTime)) {
					timer = String.valueOf(5);
				} else {//签到时间若不同5，则进行给定的时间初始化timer（时间）
					timer = mSettingTime;
				}
				// If checkPermissions returns false, the radar sign resumes only from
				// onActivityResult with this request code and RESULT_CANCELED.
				if (checkPermissions(
						PermissionRequestCodes.START_SIGN_STARTRADAR_LOCATION_PERMISSIONS_REQUEST_CODE,
						Manifest.permission.ACCESS_FINE_LOCATION,
						Manifest.permission.ACCESS_COARSE_LOCATION)) {
					startRadarSign();
				}
          
        	}else{
                //点击“发起定位签到”返回值为true
                 showFinishDialog(data.getRollcallId(), mTaskId,mActivityId);
        	
        	}
        }catch(Exception e)	{
                 e.printStackTrace();
        }

	}

	 /**
	  * The first call creates the location client and later calls restart it, so new fixes arrive
	  * during the five-second wait.
	  */
	 private  void startRadarSign(){
		 // 发起雷达定位 -> 参见9093
		 if(mLocClient==null){
             startLocation();
	     }else{
	    	 restartLocation();
	     }                 	
		// This dialog stays open until handleMessage cancels it when the 9093 message is handled.
		LoadingProgressDialog.showLoadingProgressDialog(this,"定位中，请稍后...");
		Message msg = new Message();
		msg.arg1 = EXTRA_ACTIVITY_RADAR_LOCATION_REQUEST;
		// The launch request is not sent here. This posts a message with arg1 9093, and five
		// seconds later the handler sends whatever latitude and longitude the listener stored
		// last. If no fix arrived in that time, both are still 0.0 and nothing is sent.
		mHandler.sendMessageDelayed(msg, 5*1000);
		 
	 }

	/**
	 * Same split as judgeRadarState, but isFinish 1 launches a QR session straight away, without
	 * location, a timer value or a permission check.
	 */
	private void judgeQrcodeState(Message msg) {
		// 根据点击“发起二维码扫码签到”获得的信息
		// 参见9091
		if (msg.arg2 != 0) {
			String desc = (String) msg.obj;
			Toast.makeText(WisdomApplication.getInstance(), desc,
					Toast.LENGTH_SHORT).show();
			return;
		}
		try {
			RollcallStateEntity data = (RollcallStateEntity) msg.obj;
			if (data.getIsFinish() == 1) {// 确认点击了完成签到
				rollcallScanLaunch();
			} else {
				// 点击“发起二维码扫码签到”返回值为true
				showFinishQrcodeDialog(data.getRollcallId(), mTaskId,
						mActivityId);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * The parameters shadow the fields of the same name; callers pass those fields. Confirming
	 * sends the finish request with code 9092, which routes to finishSignQrcode. On a failed reply
	 * the dialog stays open, because only success dismisses it.
	 */
	private void showFinishQrcodeDialog(final String rollcallId,
			final String mTaskId, final String mActivityId) {
		// 二维码完成签到dialog
		selfDialog = new SignfinishDialog(this);
		selfDialog.setMessage("确认要结束签到?");
		selfDialog.setYesOnclickListener("确认",
				new SignfinishDialog.onYesOnclickListener() {

					@Override
					public void onYesClick() {
						Map<String, String> rollcallMaps = new HashMap<String, String>();
						rollcallMaps.put("rollcallId", rollcallId);
						rollcallMaps.put("taskId", mTaskId);
						rollcallMaps.put("activityId", mActivityId);
						rollcallMaps
								.put("userId",
										UserManager
												.getInstance()
												.getCurrentUser().getUserId());

						LoadingProgressDialog.showLoadingProgressDialog(StartSignActivity.this);
						WisdomHttpUtil.sendAsyncPostRequest(
								Urls.EXTRA_ACTIVITY_ROLLCALLFINISH, "1.0",
								rollcallMaps, mHandler,
								EXTRA_ACTIVITY_ROLLCALLFINISH_REQUEST_QRCODE,
								CommonEntity.class);
					}

				});
		selfDialog.setNoOnclickListener("取消",
				new SignfinishDialog.onNoOnclickListener() {
					@Override
					public void onNoClick() {
						selfDialog.dismiss();
					}
				});
		selfDialog.show();
	}
	
	/**
	 * On success, closes the confirmation dialog and at once launches the new QR session.
	 */
	private void finishSignQrcode(Message msg) {

		if (msg.arg2 != 0) {
			String desc = (String) msg.obj;
			Toast.makeText(WisdomApplication.getInstance(), desc,
					Toast.LENGTH_SHORT).show();
			return;
		}
		if(selfDialog!=null){
			selfDialog.dismiss();
		}
     // 点击“发起二维码扫码签到”
		mRadarStopSignTv.setVisibility(View.INVISIBLE);
		mRadarStartSignTv.setVisibility(View.VISIBLE);
		rollcallScanLaunch();
	}

	/**
	 * Uses interface version "2.0", unlike the other requests here, and sends no coordinates or
	 * timer; the reply goes to rollcallscanlaunch.
	 */
	private void rollcallScanLaunch() {
		Map<String, String> map = new HashMap<String, String>();
		map.put("taskId", mTaskId);
		map.put("activityId", mActivityId);
		map.put("userId",
				UserManager.getInstance().getCurrentUser().getUserId());
		LoadingProgressDialog.showLoadingProgressDialog(this);
		WisdomHttpUtil.sendAsyncPostRequest(Urls.EXTRA_ACTIVITY_ROLLCALLSCANLAUNCH,
		        "2.0", map,
		        mHandler, Vars.EXTRA_ACTIVITY_ROLLCALLSCANLAUNCH_REQUEST, QrcodeLaunchEntity.class);
	}
	
	
	/**
	 * Radar counterpart of showFinishQrcodeDialog; code 9090 routes the reply to finishRadarSign.
	 */
	private void showFinishDialog(final String rollcallId,final String mTaskId, final String mActivityId){
		//完成签到dialog
		selfDialog = new SignfinishDialog(this);
		selfDialog.setMessage("确认要结束签到?");
		selfDialog.setYesOnclickListener("确认",
				new SignfinishDialog.onYesOnclickListener() {
					@Override
					public void onYesClick() {
                       Map<String, String> rollcallMaps = new HashMap<String, String>();
                        rollcallMaps.put("rollcallId", rollcallId);
                        rollcallMaps.put("taskId", mTaskId);
                        rollcallMaps.put("activityId", mActivityId);
                        rollcallMaps.put("userId", UserManager.getInstance().getCurrentUser().getUserId());
                        LoadingProgressDialog.showLoadingProgressDialog(StartSignActivity.this);
   				        WisdomHttpUtil.sendAsyncPostRequest(Urls.EXTRA_ACTIVITY_ROLLCALLFINISH, "1.0", rollcallMaps,
   				        mHandler, EXTRA_ACTIVITY_ROLLCALLFINISH_REQUEST_RADAR, CommonEntity.class);					
					}
				});
		
		selfDialog.setNoOnclickListener("取消",
				new SignfinishDialog.onNoOnclickListener() {
					@Override
					public void onNoClick() {
						selfDialog.dismiss();
					}
		});
		selfDialog.show();
}
	
	/**
	 * Only showFinishDialog sends code 9090, and it sets selfDialog first, so selfDialog is not
	 * null here. After a successful finish this repeats the isFinish 1 branch of judgeRadarState:
	 * it sets timer, checks permissions and starts radar sign.
	 */
	private void finishRadarSign(Message msg) {//点击“完成雷达定位签到”dialog确认并收到信息

		if (msg.arg2 != 0) {
			String desc = (String) msg.obj;
			Toast.makeText(WisdomApplication.getInstance(), desc,
					Toast.LENGTH_SHORT).show();
			return;
		} 
		selfDialog.dismiss();
		mQrcodeStopSignTv.setVisibility(View.INVISIBLE);
		mQrcodeStartSignTv.setVisibility(View.VISIBLE);
		
		//若没设置签到时间，在发起签到时为其默认赋值5
		if (StringUtil.isEmpty(mSettingTime)) {
			timer = String.valueOf(5);
		} else {//签到时间若不同5，则进行给定的时间初始化timer（时间）
			timer = mSettingTime;
		}
		if (checkPermissions(
				PermissionRequestCodes.START_SIGN_STARTRADAR_LOCATION_PERMISSIONS_REQUEST_CODE,
				Manifest.permission.ACCESS_FINE_LOCATION,
				Manifest.permission.ACCESS_COARSE_LOCATION)) {
			startRadarSign();
		}
     

}
	
	/**
	 * Opened only from the stop buttons. It sends Vars.EXTRA_ACTIVITY_ROLLCALLFINISH_REQUEST,
	 * whose reply goes to rollcallfinish, which leaves this screen instead of starting another
	 * session.
	 */
	private void ShowEndDialog(final String rollcallId,final String mTaskId, final String mActivityId){
		selfDialog = new SignfinishDialog(this);
		selfDialog.setMessage("确认要结束签到?");
		selfDialog.setYesOnclickListener("确认",
				new SignfinishDialog.onYesOnclickListener() {
					@Override
					public void onYesClick() {
                       Map<String, String> rollcallMaps = new HashMap<String, String>();
                         rollcallMaps.put("rollcallId", rollcallId);
                         rollcallMaps.put("taskId", mTaskId);
                         rollcallMaps.put("activityId", mActivityId);
                        rollcallMaps.put("userId", UserManager.getInstance().getCurrentUser().getUserId());
                        LoadingProgressDialog.showLoadingProgressDialog(StartSignActivity.this);
   				        WisdomHttpUtil.sendAsyncPostRequest(Urls.EXTRA_ACTIVITY_ROLLCALLFINISH, "1.0", rollcallMaps,
   				        mHandler, Vars.EXTRA_ACTIVITY_ROLLCALLFINISH_REQUEST, CommonEntity.class);
                       	
				}
			});
		
		selfDialog.setNoOnclickListener("取消",
				new SignfinishDialog.onNoOnclickListener() {
					@Override
					public void onNoClick() {
						selfDialog.dismiss();
					}
		});
		selfDialog.show();
	}
	
	
	public void rollcallfinish(Message msg) {

		if (msg.arg2 != 0) {
			String desc = (String) msg.obj;
			Toast.makeText(WisdomApplication.getInstance(), desc,
					Toast.LENGTH_SHORT).show();
			return;
		}
		
		// Hour and minute are joined without zero padding, so 9:05 gives "9:5".
		Calendar rightNow = Calendar.getInstance();  
		int rightNowhour = rightNow.get(Calendar.HOUR_OF_DAY);
		int rightNowminute = rightNow.get(Calendar.MINUTE);
		String startTime = rightNowhour+":"+rightNowminute;
		
		Intent intent = new Intent(StartSignActivity.this,
				SignManagerActivity.class);
		// mRollcallId is set only by the stop buttons' click listeners, and Vars.EXTRA_ACTIVITY_ROLLCALLFINISH_REQUEST is requested
		// only by ShowEndDialog, which those listeners open.
		intent.putExtra("RadarOrQrcodeRollcallId", mRollcallId);
		intent.putExtra("flag", "RadarOrQrcodeRollcallId");
		intent.putExtra("taskId", mTaskId);
		intent.putExtra("activityId", mActivityId);
		intent.putExtra("startTime", startTime);
		intent.putExtra("maxMemberNum", mMaxMemberNum);
		startActivity(intent);
		// Finishing here means Back from SignManagerActivity does not return to this screen.
		finish();	
		
	}
	
	/**
	 * On success, keeps the entity, opens SignResultActivity for the radar page and swaps the
	 * start button for the stop button. The stop listener reads mRadarLaunchEntity when clicked,
	 * so a later radar launch changes which roll call it ends.
	 */
	private void rollcallradarlaunch(Message msg){
		if (msg.arg2 != 0) {
			String desc = (String) msg.obj;
			Toast.makeText(WisdomApplication.getInstance(), desc,
					Toast.LENGTH_SHORT).show();
			return;
		}
		try {
			mRadarLaunchEntity = (RadarLaunchEntity) msg.obj;
			if (mRadarLaunchEntity == null) {
				return;
			}
			Intent intent = new Intent(StartSignActivity.this, SignResultActivity.class);
			intent.putExtra("value", "RadarPage");
			intent.putExtra("RadarRollcallId",
					mRadarLaunchEntity.getRollcallId());
			intent.putExtra("taskId", mTaskId);
			intent.putExtra("MaxMemberNum", mMaxMemberNum);
			intent.putExtra("activityId", mActivityId);
		    startActivity(intent);
			
            mRadarStartSignTv.setVisibility(View.INVISIBLE);
            mRadarStopSignTv.setVisibility(View.VISIBLE);
			mRadarStopSignTv.setOnClickListener(new View.OnClickListener() {	
				@Override
				public void onClick(View v) {
                      mRollcallId = mRadarLaunchEntity.getRollcallId();
                      ShowEndDialog(mRollcallId,mTaskId,mActivityId);
					}
				});
				
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

	
	/**
	 * QR counterpart of rollcallradarlaunch; it also passes the entity's path URL to
	 * SignResultActivity, and its stop listener reads mQrcodeLaunchEntity when clicked.
	 */
	private void rollcallscanlaunch(Message msg){
		
		if (msg.arg2 != 0) {
			String desc = (String) msg.obj;
			Toast.makeText(WisdomApplication.getInstance(), desc,
					Toast.LENGTH_SHORT).show();
			return;
		}

		try {
			mQrcodeLaunchEntity = (QrcodeLaunchEntity) msg.obj;
			if (mQrcodeLaunchEntity == null) {
				return;
			}
			Intent intent = new Intent(StartSignActivity.this, SignResultActivity.class);
			intent.putExtra("value", "QecodePage");
			intent.putExtra("QrcodePathUrl", mQrcodeLaunchEntity.getPathUrl());
			intent.putExtra("QrcodeRollcallId",
					mQrcodeLaunchEntity.getRollcallId());
			intent.putExtra("MaxMemberNum", mMaxMemberNum);
			intent.putExtra("taskId", mTaskId);
			intent.putExtra("activityId", mActivityId);
			startActivity(intent);
			
			mQrcodeStartSignTv.setVisibility(View.INVISIBLE);
            mQrcodeStopSignTv.setVisibility(View.VISIBLE);
			mQrcodeStopSignTv.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
                      mRollcallId = mQrcodeLaunchEntity.getRollcallId();
                      ShowEndDialog(mRollcallId,mTaskId,mActivityId);
				}
			});
		} catch (Exception e) {
			e.printStackTrace();
		}
		
	}
	
	/**
	 * Created on the main thread, so it handles messages there. Every message first closes the
	 * loading dialog, including one with an unknown arg1, which is otherwise ignored. msg.arg1
	 * carries either the request code given to WisdomHttpUtil or 9093 from startRadarSign.
	 */
	private  Handler mHandler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			LoadingProgressDialog.cancelLoadingDialog();
			
			switch(msg.arg1){
			case Vars.EXTRA_ACTIVITY_ROLLCALLRADARLAUNCH_REQUEST:
				rollcallradarlaunch(msg);
				break;
			
			case Vars.EXTRA_ACTIVITY_ROLLCALLFINISH_REQUEST:
				rollcallfinish(msg);
				break;
				
			case EXTRA_ACTIVITY_ROLLCALLFINISH_REQUEST_RADAR:
				finishRadarSign(msg);
				break;
				
			case Vars.EXTRA_ACTIVITY_ROLLCALLSCANLAUNCH_REQUEST:
				rollcallscanlaunch(msg);
				break;
				
			case Vars.EXTRA_ACTIVITY_ROLLCALLSTATE_REQUREST:
				judgeRadarState(msg);
				break;
				
			case EXTRA_ACTIVITY_ROLLCALLSTATE_REQUREST_QRCODE_STATE:
				judgeQrcodeState(msg);
				break;
				
			case EXTRA_ACTIVITY_ROLLCALLFINISH_REQUEST_QRCODE:
				finishSignQrcode(msg);
				break;
				
			case EXTRA_ACTIVITY_RADAR_LOCATION_REQUEST :
				rollcallRadarLaunch();	
				break;
			}
		}
	};
	
	/**
	 * An event whose arg1 is 10 closes this screen; any other event is ignored.
	 */
	@Subscribe
	public void onBusEvent(EventBusController.BusEvent e) {
		if (10 == e.arg1) {
			finish();
		}
	}

	/**
	 * Removing all messages drops a pending 9093 message, so no radar launch is sent after the
	 * screen closes. The location client is stopped, the map view destroyed and the EventBus
	 * registration removed before the base class runs.
	 */
	@Override
	protected void onDestroy() {
		mHandler.removeCallbacksAndMessages(null);
		if (instance == this) {
			instance = null;
		}
		if (mLocClient != null) {
			mLocClient.stop();//关闭当前页面时要关闭客户端
		}
		if(mMapView!=null){
			mMapView.onDestroy();
		}
		EventBusController.unregister(this);
		super.onDestroy();
	}

	/**
	 * Any other request code or result code is ignored. The first code starts plain location, and
	 * the second resumes the radar sign begun in judgeRadarState or finishRadarSign.
	 */
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (requestCode == PermissionRequestCodes.START_SIGN_LOCATION_PERMISSIONS_REQUEST_CODE && resultCode == Activity.RESULT_CANCELED) {
			startLocation();
		} else if(requestCode == PermissionRequestCodes.START_SIGN_STARTRADAR_LOCATION_PERMISSIONS_REQUEST_CODE && resultCode == Activity.RESULT_CANCELED) {
			startRadarSign();
		}
	}
}
