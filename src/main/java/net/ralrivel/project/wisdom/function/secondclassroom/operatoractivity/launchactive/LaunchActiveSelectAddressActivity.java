/*
 * Screen where the user picks a venue and a start and end time for an activity, then saves them.
 * initView reads the extras and wires the two time rows, and initData asks the server for the
 * venue list. The reply arrives in mHandler, which fills the ListView. Pressing the header's right
 * button runs getCheckItem, then checkUploadData, which posts the venue and hours through
 * sendLocationMsg. The save reply, handled by the same mHandler, returns the venue name, ids, hour
 * range and date with result code 3, then finishes the screen.
 */
package net.ralrivel.project.wisdom.function.secondclassroom.operatoractivity.launchactive;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.reflect.TypeToken;
import com.lansarix.pickerview.loop.datetime.DateTimePickerPopWin;

import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.ralrivel.project.corelib.utils.DateUtils;
import net.ralrivel.project.corelib.utils.GsonUtils;
import net.ralrivel.project.wisdom.R;
import net.ralrivel.project.wisdom.base.SubFragmentActivity;
import net.ralrivel.project.wisdom.entity.InitiatePlaceInfoEntity;
import net.ralrivel.project.wisdom.entity.InitiateUploadLocationEntity;
import net.ralrivel.project.wisdom.entity.LaunchActiveSelectAddressEntity;
import net.ralrivel.project.wisdom.function.common.WisdomHttpUtil;
import net.ralrivel.project.wisdom.function.secondclassroom.operatoractivity.launchactive.adapter.LaunchActiveSelectAddressAdapter;
import net.ralrivel.project.wisdom.global.Urls;
import net.ralrivel.project.wisdom.widget.dialog.LoadingProgressDialog;
import net.ralrivel.project.wisdom.function.common.Vars;

/**
 * 发起活动-选择地点界面
 */
public class LaunchActiveSelectAddressActivity extends SubFragmentActivity {
	/**地点集合*/
	private List<LaunchActiveSelectAddressEntity> mDatas;
	/**开始时间*/
	private TextView mStartTime;
	/**开始日期*/
	private TextView mStartDate;
	/**结束时间*/
	private TextView mEndTime;
	/**结束日期*/
    private TextView mEndDate;
    /**选择地点列表*/
	private ListView mSelectLv;
	/**适配器*/
	private LaunchActiveSelectAddressAdapter mAdapter;
	/**标记选中的地点*/
	private int mCheckPos = -1;
	/**开始时间布局*/
	private LinearLayout mTimeLayout;
	/**结束时间布局*/
	private LinearLayout mEndLayout;
	/**活动地点id*/
	private String mPlaceId = "";
	/**主活动开始时间*/
	private String mActiveStartTime;
	/**主活动结束时间*/
	private String mActiveEndTime;
	/**开始时间--时*/
	private int mStartHour;
	/**结束时间--时*/
	private int mEndHour;
	/**活动id*/
    private String mActiveId = "";
    /**场地开始时间--天*/
    private int mStartActiveDay = -1;
    /**场地结束时间--天*/
    private int mEndActiveDay = -1;
    
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_launch_active_select_address);
        setControlVisible(View.GONE, View.VISIBLE, View.GONE, View.VISIBLE,View.GONE, View.VISIBLE);
        setHeaderTitle(getString(R.string.launch_active_select_address));
        getRightBtn().setText(getString(R.string.login_finish));
        getRightBtn().setTextColor(getResources().getColor(R.color.blue_1B9EFC));
        // initView must run first: it assigns mSelectLv, which mHandler uses once the venue list
        // arrives from the request started in initData.
        initView();
        initData();
	}
	
	/**
	 * 地点列表初始化
	 */
	private void initView() {
		mSelectLv = (ListView)findViewById(R.id.lv_launch_active_select_address);
		mTimeLayout = (LinearLayout)findViewById(R.id.ll_launch_active_time_selector_start);
		mStartTime = (TextView)findViewById(R.id.tv_launch_active_time_start);
		mStartDate = (TextView)findViewById(R.id.tv_launch_active_date_start);
		mEndTime = (TextView)findViewById(R.id.tv_launch_active_time_end);
		mEndDate = (TextView)findViewById(R.id.tv_launch_active_date_end);
		mEndLayout = (LinearLayout)findViewById(R.id.ll_launch_active_time_selector_end);
		// A missing extra leaves the field's default: mPlaceId and mActiveId stay "", while
		// mActiveStartTime and mActiveEndTime stay null.
		if (getIntent().getStringExtra("placeId") != null) {
            mPlaceId = getIntent().getStringExtra("placeId");
        }
		if (getIntent().getStringExtra("startTime") != null) {
        	mActiveStartTime = getIntent().getStringExtra("startTime");
        }
        if (getIntent().getStringExtra("endTime") != null) {
        	mActiveEndTime = getIntent().getStringExtra("endTime");
        }
        if (getIntent().getStringExtra("activityId") != null) {
            mActiveId = getIntent().getStringExtra("activityId");
        }
		initOnClick();
	}

	/**
	 * 事件监听
	 */
	private void initOnClick() {
		// Each row opens the same picker and passes its own time and date views, so the callback
		// knows which pair to fill.
		mTimeLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				getTimes(mStartTime, mStartDate);
			}
		});
		mEndLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				getTimes(mEndTime, mEndDate);
			}
		});
	}
	
	/**
	 * 用户自选日期
	 * @param time 时间
	 * @param date 日期
	 */
	private void getTimes(final TextView time, final TextView date) {
	        // The picker opens on today's date and hides the minute wheel, so only whole hours can
	        // be picked.
	        new DateTimePickerPopWin.Builder(this, new DateTimePickerPopWin.OnDateTimePickedListener() {
	            @Override
	            public void onDateTimePickCompleted(int year, int month, int day, int hour, int minute, String dateTime) {
	            	// The target is recognised by comparing its view id with the start-time view's
	            	// id; the end check below works the same way.
	            	if(time.getId() ==  findViewById(R.id.tv_launch_active_time_start).getId()){
	            		// A start pick is kept only if it equals the main activity's start string
	            		// or DateUtils.compareDate(mActiveStartTime, dateTime) returns true; the
	            		// end check uses the negated comparison.
	            		if (mActiveStartTime.equals(dateTime) || DateUtils.compareDate(mActiveStartTime, dateTime)) {
	            			mStartHour = hour;
	            			mStartActiveDay = day;
	            			// Minutes are always shown as zero, so hour 9 is displayed as "9:00".
	            			time.setText(String.valueOf(mStartHour) + ":00");
	            		}else{
	            			Toast.makeText(LaunchActiveSelectAddressActivity.this, "请选择主活动时间范围内的日期", Toast.LENGTH_SHORT).show();
	            			// Returning here skips the date update below, so a rejected pick
	            			// leaves both views unchanged.
	            			return;
	            		}
	            	}
	            	if(time.getId() ==  findViewById(R.id.tv_launch_active_time_end).getId()){
	            		if (mActiveEndTime.equals(dateTime) || !DateUtils.compareDate(mActiveEndTime, dateTime)) {
	            			mEndHour = hour;
	            			mEndActiveDay = day;
	            			time.setText(String.valueOf(mEndHour) + ":00");
	            		}else{
	            			Toast.makeText(LaunchActiveSelectAddressActivity.this, "请选择主活动时间范围内的日期", Toast.LENGTH_SHORT).show();
	            			return;
	            		}
	            	}
	            	// The date view shows the first ten characters of the picked dateTime string.
	            	date.setVisibility(View.VISIBLE);
	            	date.setText(dateTime.substring(0,10));
	            }
	        }).textConfirm(getString(R.string.infomation_new_sure))
	                .textCancel(getString(R.string.infomation_new_cancle)).btnTextSize(16).viewTextSize(25)
	                .colorCancel(Color.parseColor("#999999")).colorConfirm(Color.parseColor("#1b9efc"))
	                .minYear(1900).maxYear(2200)
	                .dateChose(DateUtils.date2String(DateUtils.DEFAULT_DATE_FORMAT, new Date())) // 日期选择
	                .showMinuteLoop(false)
	                .build().showPopWin(LaunchActiveSelectAddressActivity.this);
	}

	
	/**
	 * Only the venue list is loaded here; the saved time fields start empty on each launch.
	 */
	private void initData() {
		//获取地点列表数据
		getLocationData();
	}

	/**
	 * 获取地点列表数据
	 */
	private void getLocationData() {
		// The loading dialog shown here is dismissed at the end of mHandler.handleMessage, for
		// success and failure alike.
		LoadingProgressDialog.showLoadingProgressDialog(this);
		Map<String, String> params = new HashMap<String, String>();
		// The request code Vars.LAUNCH_ACTIVE_PLACEGET_REQUEST must match the handler case that fills the list.
		WisdomHttpUtil.sendAsyncPostRequest(Urls.LAUNCH_ACTIVE_PLACEGET_URI, "1.0", params,
					mHandler, Vars.LAUNCH_ACTIVE_PLACEGET_REQUEST,
					new TypeToken<List<LaunchActiveSelectAddressEntity>>() {
			});
	}
	
	/**
	 * 请求发送保存地点信息以及时间
	 * @param entity 上传的地点信息
	 */
	private void sendLocationMsg(InitiateUploadLocationEntity entity) {
		LoadingProgressDialog.showLoadingProgressDialog(this);
		Map<String, String> params = new HashMap<String, String>();
		// activityPalceJson carries the serialised venue entity, while id sends the placeId extra,
		// which is "" when the caller passed none.
		params.put("activityId", mActiveId);
		params.put("userId", getCurrentUserId());
		params.put("activityPalceJson", GsonUtils.toJson(entity));
		params.put("id", mPlaceId);
		// The request code Vars.LAUNCH_ACTIVE_PLACESAVE_REQUEST must match the handler case that returns the saved place.
		WisdomHttpUtil.sendAsyncPostRequest(Urls.LAUNCH_ACTIVE_PLACESAVE_URI, "1.0",
				params, mHandler, Vars.LAUNCH_ACTIVE_PLACESAVE_REQUEST, InitiatePlaceInfoEntity.class);
	}
	
	@Override
	public void onClick(View v) {
		super.onClick(v);
		// The header's right button, labelled with the finish string in onCreate, is the only view
		// this override reacts to beyond the base class.
		if(v.getId() == R.id.base_header_right_btn) {
			//完成按钮-保存地点以及时间信息
			getCheckItem();
			checkUploadData();
		}
	}
	/**
	 * 检验地点时间信息
	 */
	private void checkUploadData() {
		
		if (mCheckPos == -1) {
			Toast.makeText(LaunchActiveSelectAddressActivity.this, "请选择场地", Toast.LENGTH_SHORT).show();
		} else {
			// Empty text or the "-:-" placeholder both count as no time chosen. The checks run in
			// a fixed order and only the first failure is shown.
			if ("".equals(mStartTime.getText().toString()) || "-:-".equals(mStartTime.getText().toString())) {
				Toast.makeText(LaunchActiveSelectAddressActivity.this, "请选择场地开始时间", Toast.LENGTH_SHORT).show();
			} else if ("".equals(mStartDate.getText().toString())) {
				Toast.makeText(LaunchActiveSelectAddressActivity.this, "请选择场地开始日期", Toast.LENGTH_SHORT).show();
			} else if ("".equals(mEndTime.getText().toString()) || "-:-".equals(mEndTime.getText().toString())) {
				Toast.makeText(LaunchActiveSelectAddressActivity.this, "请选择场地结束时间", Toast.LENGTH_SHORT).show();
			} else if ("".equals(mEndDate.getText().toString())) {
				Toast.makeText(LaunchActiveSelectAddressActivity.this, "请选择场地结束日期", Toast.LENGTH_SHORT).show();
			} else if (!mStartDate.getText().toString().equals(mEndDate.getText().toString())) {
				Toast.makeText(LaunchActiveSelectAddressActivity.this, "开始日期和结束日期为同一天", Toast.LENGTH_SHORT).show();
			} else {
				String startTime = mStartTime.getText().toString();
				String startDate = mStartDate.getText().toString();
				String endTime = mEndTime.getText().toString();
				String endDate = mEndDate.getText().toString();
				// mCheckPos indexes mDatas, the list that the adapter shows.
				String placeId = mDatas.get(mCheckPos).getId();
				InitiateUploadLocationEntity mEntity = new InitiateUploadLocationEntity();
				mEntity.setPlaceId(placeId);
				mEntity.setStartHour(mStartHour);
				mEntity.setEndHour(mEndHour);
				mEntity.setTime(startDate);
				
				// If both picker days still hold their -1 default, no time was picked in this
				// session, so nothing is sent.
				if(mStartActiveDay == -1 && mEndActiveDay ==-1 && mStartActiveDay == mEndActiveDay){
					Toast.makeText(LaunchActiveSelectAddressActivity.this, "场地开始时间应该结束时间为同一天", Toast.LENGTH_SHORT).show();
					return;
				}
				
				sendLocationMsg(mEntity);
			}
		}
	}

	private void getCheckItem() {
		// The first checked row wins. If no row is checked, mCheckPos keeps its earlier value, -1
		// at first. A null mDatas, before the list arrives, skips the loop.
		for (int i = 0; mDatas != null && i < mDatas.size(); i++) {
			if(mDatas.get(i).isChecked()){
				mCheckPos = i;
				break;
			}
		}
	}
	
	/**地点列表界面，消息处理*/
	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			try {
				// arg2 equal to 0 marks a successful request and arg1 holds the request code. On
				// any other arg2, msg.obj is shown as the error text.
				if (msg.arg2 == 0) {
					switch (msg.arg1) {
					case Vars.LAUNCH_ACTIVE_PLACEGET_REQUEST://取得地点列表
							// The list object is cast to the type given by the TypeToken in
							// getLocationData, and the adapter gets that same list instance.
							mDatas = (List<LaunchActiveSelectAddressEntity>)msg.obj;
							mAdapter = new LaunchActiveSelectAddressAdapter(LaunchActiveSelectAddressActivity.this, mDatas);
							mSelectLv.setAdapter(mAdapter);
						break;
					case Vars.LAUNCH_ACTIVE_PLACESAVE_REQUEST://保存地点信息
							InitiatePlaceInfoEntity entity = (InitiatePlaceInfoEntity)msg.obj;
							Intent intent = new Intent();
							// The caller's position extra is echoed back so it can tell which
							// entry this result belongs to.
							intent.putExtra("position", getIntent().getStringExtra("position"));
							intent.putExtra("locationName", mDatas.get(mCheckPos).getName());
							intent.putExtra("placeId", entity.getId());
							intent.putExtra("taskId", entity.getTaskId());
							// The time range joins the two time texts, for example "9:00" and
							// "11:00" give "9:00-11:00".
							intent.putExtra("locationTime", mStartTime.getText().toString() + "-" + mEndTime.getText().toString());
							intent.putExtra("locationDate", mStartDate.getText().toString());
							// Result code 3, with these extras, is what the calling screen
							// receives.
							setResult(3, intent);
							LaunchActiveSelectAddressActivity.this.finish();
						break;
					default:
						break;
					}
				} else {
					Toast.makeText(LaunchActiveSelectAddressActivity.this, String.valueOf(msg.obj), Toast.LENGTH_SHORT).show();
				}
			} catch (Exception e) {
				e.printStackTrace();
				Toast.makeText(LaunchActiveSelectAddressActivity.this, String.valueOf(msg.obj), Toast.LENGTH_SHORT).show();
			}
			// This runs after every message, so each request closes the dialog it opened.
			LoadingProgressDialog.cancelLoadingDialog();
		}
	};
}
