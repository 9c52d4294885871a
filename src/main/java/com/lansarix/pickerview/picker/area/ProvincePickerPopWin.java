/*
 * Shows a full-screen popup with three linked pickers (province, city, county) and reports the
 * chosen names and ids to a listener when the confirm button is pressed. The province list comes
 * either from the constructor or, when that list is null or empty, from a ProvinceInfoParserTask
 * whose result reaches mHandler and then fills the pickers. Filling cascades downward: a matched
 * province fills the city picker, and a matched city fills the county picker. Picks made by the
 * user go through onPicked, which updates the current id/name fields and refills the lower
 * pickers.
 */
package com.lansarix.pickerview.picker.area;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.Button;
import android.widget.PopupWindow;

import com.lansarix.pickerview.picker.area.model.CityModel;
import com.lansarix.pickerview.picker.area.model.CountyModel;
import com.lansarix.pickerview.picker.area.model.ProvinceModel;
import com.lansarix.pickerview.picker.area.utils.ProvinceInfoParserTask;
import com.lansarix.pickerview.picker.common.model.PickerItem;
import com.lansarix.pickerview.picker.common.view.PickerView;

import java.util.ArrayList;
import java.util.List;

import net.ralrivel.project.wisdom.R;

public class ProvincePickerPopWin extends PopupWindow implements View.OnClickListener, PickerView.OnPickedListener {

	/**
	 * Each PickerView is tagged with one of these codes so onPicked can tell which column fired.
	 */
	private static final int REQUEST_CODE_PROVINCE = 1;
	private static final int REQUEST_CODE_CITY = 2;
	private static final int REQUEST_CODE_COUNTY = 3;
	
	private Context mContext;

	private View contentView;

	private Button cancelBtn;
	private Button confirmBtn;
	private PickerView provincePickerV;
	private PickerView cityPickerV;
	private PickerView countyPickerV;
	private View pickerContainerV;
	
	/**
	 * Set after the first fill so that later calls to initPickerViews with the same province id
	 * skip rebuilding the province column.
	 */
	private boolean isProvinceInit = false;
	
	private String cancelBtnTxt;
	private String confirmBtnTxt;
	
	/**
	 * Current selection, seeded with the ids passed in and overwritten as pickers are filled or
	 * picked; onClick sends these fields to the listener.
	 */
	private String mProvinceId;
	private String mCityId;
	private String mCountyId;
	private String mProvince;
	private String mCity;
	private String mCounty;
	
	private OnAddressPickCompletedListener mListener;
	private List<ProvinceModel> mProvinceList = null;
	
	public interface OnAddressPickCompletedListener {
		public void onAddressPickCompleted(String province, String provinceId, String city, String cityId, String county, String countyId);
	}

	@SuppressLint("HandlerLeak")
	private Handler mHandler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			// 256: province list parsed by ProvinceInfoParserTask
			if (msg.what == ProvinceInfoParserTask.MSG_PROVINCE_PARSED) {
				// Storing the parsed list before initPickerViews matters because initPickerViews
				// reads mProvinceList directly.
				mProvinceList = (ArrayList<ProvinceModel>) msg.obj;
				initPickerViews(mProvinceId, mCityId, mCountyId);
			}

		}

	};

	public ProvincePickerPopWin(Context context, String cancelBtnTxt, String confirmBtnTxt, 
			String provinceId, String cityId, String countyId, ArrayList<ProvinceModel> provinceList,
			OnAddressPickCompletedListener listener) {
		this.mContext = context;
		this.cancelBtnTxt = cancelBtnTxt;
		this.confirmBtnTxt = confirmBtnTxt;
		this.mListener = listener;
		this.mProvinceId = provinceId;
		this.mCityId = cityId;
		this.mCountyId = countyId;
		this.mProvinceList = provinceList;
		
		// init must run after all fields are assigned, since it decides between filling at once
		// and starting the parser based on mProvinceList.
		init();
	}

	@SuppressLint("InflateParams")
   	private void init() {
		contentView = LayoutInflater.from(mContext).inflate(R.layout.layout_area_picker, null);
		
		cancelBtn = (Button) contentView.findViewById(com.easemob.chatuidemo.R.id.btn_cancel);
		confirmBtn = (Button) contentView.findViewById(R.id.btn_confirm);
		provincePickerV = (PickerView) contentView.findViewById(R.id.picker_province);
		cityPickerV = (PickerView) contentView.findViewById(R.id.picker_city);
		countyPickerV = (PickerView) contentView.findViewById(R.id.picker_county);
		pickerContainerV = contentView.findViewById(R.id.container_picker);
		
		/*左右textview赋值*/
		if (cancelBtnTxt != null && !"".equals(cancelBtnTxt)) {
			cancelBtn.setText(cancelBtnTxt);
		}

		if (confirmBtnTxt != null && !"".equals(confirmBtnTxt)) {
			confirmBtn.setText(confirmBtnTxt);
		}

		// With a ready list the pickers are filled synchronously; otherwise they stay empty until
		// the parser's message arrives on mHandler.
		if (mProvinceList != null && !mProvinceList.isEmpty()) {
			initPickerViews(mProvinceId, mCityId, mCountyId);
		} else {
			new ProvinceInfoParserTask(mContext, mHandler).execute();
		}
		
		cancelBtn.setOnClickListener(this);
		confirmBtn.setOnClickListener(this);
		// Taps on the root view outside the picker area are routed to onClick, which dismisses the
		// popup.
		contentView.setOnClickListener(this);
		provincePickerV.setOnPickedListener(this);
		cityPickerV.setOnPickedListener(this);
		countyPickerV.setOnPickedListener(this);
		
		provincePickerV.setRequestCode(REQUEST_CODE_PROVINCE);
		cityPickerV.setRequestCode(REQUEST_CODE_CITY);
		countyPickerV.setRequestCode(REQUEST_CODE_COUNTY);

		this.setTouchable(true);
		this.setFocusable(true);
		// A non-null background lets the focusable popup respond to outside touches and the back
		// key.
		this.setBackgroundDrawable(new BitmapDrawable());
		// 设置弹出窗体动画效果
		this.setAnimationStyle(R.style.FadeInPopWin);
		this.setContentView(contentView);
		this.setWidth(LayoutParams.MATCH_PARENT);
		this.setHeight(LayoutParams.MATCH_PARENT);
	}

	private void initPickerViews(String provinceId, String cityId, String countyId) {
		// The province column is rebuilt on the first call, or when the requested id differs from
		// the stored mProvinceId.
		if (!isProvinceInit || !mProvinceId.equals(provinceId)) {
			int provinceCount = getProvinceCount();
			List<PickerItem> provinceIdList = new ArrayList<PickerItem>();
			int index = -1;
			for(int i = 0; i < provinceCount; i++) {
				ProvinceModel provinceModel = mProvinceList.get(i);
				if (provinceModel != null) {
					provinceIdList.add(provinceModel);
					// A match records the province and cascades into the city picker with the
					// wanted city and county ids, so one call restores all three columns.
					if (provinceModel.id.equals(provinceId)) {
						mProvinceId = provinceModel.id;
						mProvince = provinceModel.name;
						initCityPickerView(provinceModel, cityId, countyId);
						index = i;
					}
				}
			}
			
			if (index == -1) { // 没找到provinceId的ProvinceModel ，直接显示第一个省的数据
				ProvinceModel provinceModel = mProvinceList.get(0);
				if (provinceModel != null) {
					mProvinceId = provinceModel.id;
					mProvince = provinceModel.name;
				}
				// Passing empty ids makes the city and county pickers fall back to their first
				// entries as well.
				initCityPickerView(provinceModel, "", "");
				index = 0;
			}
			provincePickerV.setData(provinceIdList);
			provincePickerV.setSelected(index);
		}
		
		isProvinceInit = true;
	}
	
	private void initCityPickerView(ProvinceModel provinceModel, String cityId, String countyId) {
		if (provinceModel == null) {
			return;
		}
		
		int cityCount = provinceModel.getCityCount();
		List<PickerItem> cityIdList = new ArrayList<PickerItem>();
		int index = -1;
		for(int i = 0; i < cityCount; i++) {
			CityModel cityModel = provinceModel.getCity(i);
			if (cityModel != null) {
				cityIdList.add(cityModel);
				// A match stores the city and cascades into the county picker; for example,
				// picking a new province while mCityId still holds a city of the old one finds no
				// match here and falls to the first city.
				if (cityModel.id.equals(cityId)) {
					mCityId = cityModel.id;
					mCity = cityModel.name;
					initCountyPickerView(cityModel, countyId);
					index = i;
				}
			}
		}
		
		if (index == -1) { // 没找到CityModel，直接显示第一个城市的数据
			
			// getCity returns null for a province with no cities, in which case the county picker
			// is left untouched.
			CityModel cityModel = provinceModel.getCity(0);
			if (cityModel != null) {
				mCityId = cityModel.id;
				mCity = cityModel.name;
			}
			initCountyPickerView(cityModel, "");
			index = 0;
		}
		
		cityPickerV.setData(cityIdList);
		cityPickerV.setSelected(index);
	}
	
	private void initCountyPickerView(CityModel cityModel, String countyId) {
		if (cityModel == null) {
			return;
		}
		
		int countyCount = cityModel.getCountyCount();
		List<PickerItem> countyIdList = new ArrayList<PickerItem>();
		int index = -1;
		for(int i = 0; i < countyCount; i++) {
			CountyModel countyModel = cityModel.getCounty(i);
			if (countyModel != null) {
				countyIdList.add(countyModel);
				if (countyModel.id.equals(countyId)) {
					mCountyId = countyModel.id;
					mCounty = countyModel.name;
					index = i;
				}
			}
		}
		
		if (index == -1) { // 没找到CountyModel，直接显示第一个县的数据
			// getCounty(0) is null when the city has no counties, so mCountyId and mCounty keep
			// their earlier values.
			CountyModel countyModel = cityModel.getCounty(0);
			if (countyModel != null) {
				mCountyId = countyModel.id;
				mCounty = countyModel.name;
			}
			index = 0;
		}
		
		countyPickerV.setData(countyIdList);
		countyPickerV.setSelected(index);
	}

	private int getProvinceCount() {
		return mProvinceList == null ? 0 : mProvinceList.size();
	}

	public void showPopWin(Activity activity) {
		if (activity == null) {
			return;
		}

		/*加入动画效果*/
		TranslateAnimation ta = new TranslateAnimation(
				Animation.RELATIVE_TO_SELF, 0f, Animation.RELATIVE_TO_SELF,
				0f, Animation.RELATIVE_TO_SELF, 1f,
				Animation.RELATIVE_TO_SELF, 0f);
		// The popup is shown before the animation starts so the container is attached when it
		// animates.
		this.showAtLocation(activity.getWindow().getDecorView(),
				Gravity.BOTTOM, 0, 0);
		ta.setDuration(400);
		ta.setInterpolator(new AccelerateDecelerateInterpolator());
		pickerContainerV.startAnimation(ta);
	}

	public void dismissPopWin() {
		/*加入动画效果*/
		TranslateAnimation ta = new TranslateAnimation(
				Animation.RELATIVE_TO_SELF, 0f, Animation.RELATIVE_TO_SELF,
				0f, Animation.RELATIVE_TO_SELF, 0f,
				Animation.RELATIVE_TO_SELF, 1f);
		ta.setDuration(400);
		ta.setInterpolator(new AccelerateInterpolator());
		ta.setAnimationListener(new Animation.AnimationListener() {

			@Override
			public void onAnimationStart(Animation animation) {
			}

			@Override
			public void onAnimationRepeat(Animation animation) {
			}

			@Override
			public void onAnimationEnd(Animation animation) {
				// The window is dismissed only after the slide ends, so the exit animation is
				// visible.
				dismiss();
			}
		});
		pickerContainerV.startAnimation(ta);
	}
	
	@Override
	public void onPicked(int requestCode, PickerItem item) {
		switch(requestCode) {
			case REQUEST_CODE_PROVINCE:
				ProvinceModel provinceModel = (ProvinceModel) item;
				mProvinceId = provinceModel.id;
				mProvince = provinceModel.name;
				
				// The current city and county ids are passed so a choice that still exists in the
				// new province is kept; otherwise both lower columns reset to their first entries.
				initCityPickerView(provinceModel, mCityId, mCountyId);
				break;
			
			case REQUEST_CODE_CITY:
				CityModel cityModel = (CityModel) item;
				mCityId = cityModel.id;
				mCity = cityModel.name;
				
				// Same idea one level down: the current county stays selected only if the new city
				// contains it.
				initCountyPickerView(cityModel, mCountyId);
				break;
			
			case REQUEST_CODE_COUNTY:
				CountyModel countyModel = (CountyModel) item;
				mCountyId = countyModel.id;
				mCounty = countyModel.name;
				break;
		}
	}

	@Override
	public void onClick(View view) {
		if (view == contentView || view == cancelBtn) {
			dismissPopWin();
		} else if (view == confirmBtn) {
			if (mListener != null) {
				// The values sent are whatever the fill and pick steps last stored.
				mListener.onAddressPickCompleted(mProvince, mProvinceId, mCity, mCityId, mCounty, mCountyId);
			}
			dismissPopWin();
		}
	}

}
