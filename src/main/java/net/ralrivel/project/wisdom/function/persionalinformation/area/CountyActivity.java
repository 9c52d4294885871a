/*
 * Lists the counties of one city, the last step of the area picker, and saves the chosen area to
 * the server. It reads the city id, province id and old county name from the intent, shows a
 * loading dialog and requests the children of the city id. updateHandler fills the list from the
 * reply. Tapping a county sets its name on the in-memory user and posts the user id with the
 * province, city and county ids as a user-info update. On success updateAreaHandler returns result
 * 1005 with the county name and closes; on failure it shows the error and stays open.
 */
package net.ralrivel.project.wisdom.function.persionalinformation.area;

import android.content.Intent;
import android.graphics.Paint;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.easemob.chatuidemo.domain.User;
import com.google.gson.reflect.TypeToken;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.ralrivel.project.corelib.entity.BaseEntity;
import net.ralrivel.project.wisdom.R;
import net.ralrivel.project.wisdom.base.SubFragmentActivity;
import net.ralrivel.project.wisdom.entity.AppAreaDataEntity;
import net.ralrivel.project.wisdom.entity.AppAreaEntity;
import net.ralrivel.project.wisdom.function.common.WisdomHttpUtil;
import net.ralrivel.project.wisdom.function.persionalinformation.PersionalInformationActivity;
import net.ralrivel.project.wisdom.global.Urls;
import net.ralrivel.project.wisdom.widget.dialog.LoadingProgressDialog;
import net.ralrivel.project.wisdom.function.common.Vars;

/**
 * 城镇区域的activity类
 * */
public class CountyActivity extends SubFragmentActivity implements
		View.OnClickListener {
	private View mRootView;
	private ListView mListView;
	private TextView mCurrentCounty;
	private CountyAdapter mAdapter;
	private static int itemIndex;
	private List<BaseEntity> mCountyEntity;
	private BaseEntity entity;
	private LoadingProgressDialog mloadingProgressDialog;

	private TextView countyTxt;
	private String mProvinceId;
	/**
	 * City id from the caller; it keys the county query and is also sent in the update.
	 */
	private String mCityId;
	private String mCountyName;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mRootView = LayoutInflater.from(this).inflate(
				R.layout.persional_county_list, null);
		setContentView(mRootView);
		setControlVisible(View.GONE, View.VISIBLE, View.GONE, View.VISIBLE,View.GONE, View.GONE);
		setHeaderTitle(R.string.choose_area);
		mloadingProgressDialog=new LoadingProgressDialog(
				CountyActivity.this, getString(R.string.common_loading_dialog));
		mloadingProgressDialog.show();
		mCountyName=getIntent().getStringExtra("countyName");
		mCityId=getIntent().getStringExtra("cityId");
		mProvinceId=getIntent().getStringExtra("provinceId");

		// inia runs before the request so the list view exists when the reply sets the adapter.
		inia();
		loadCountyData();

	}

	private void inia() {
		mListView = (ListView) mRootView.findViewById(R.id.county_lv);
		mCurrentCounty = (TextView) this.findViewById(R.id.area_county);
		countyTxt = (TextView) this.findViewById(R.id.area_county);
		countyTxt.getPaint().setFlags(Paint.ANTI_ALIAS_FLAG);
		countyTxt.setOnClickListener(this);
		// Shows the county name the in-memory user holds before any choice.
		countyTxt.setText(userManager.getCurrentUser().getCountyName());
		
		
	}

	private void loadCountyData() {
		Map<String, String> params = new HashMap<String, String>();
		// The same parent-id query the city screen uses, here keyed by the city id so it returns
		// counties.
		params.put("id", mCityId);
		WisdomHttpUtil.sendAsyncPostRequest(Urls.FIND_BY_PARENTID_URL, "1.0", params, updateHandler,
				Vars.FIND_PARENTID_REQUEST,
				AppAreaDataEntity.class);

	}
	/**
	 * The county last tapped; updateAreaHandler reads its name for the result, so it must be set
	 * before the update reply comes.
	 */
	private AppAreaEntity county;
	private Handler updateHandler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			super.handleMessage(msg);
			mloadingProgressDialog.dismiss();
			if (msg.arg1 == Vars.FIND_PARENTID_REQUEST) {
				// arg2 of 0 means success with the parsed area list in obj; otherwise obj is an
				// error text.
				if (msg.arg2 == 0) {
					
					AppAreaDataEntity appAreaDataEntity = (AppAreaDataEntity) msg.obj;
					final List<AppAreaEntity> appAreaEntities = appAreaDataEntity.getAreaList();
					
					// With a null or empty list no adapter is set and the list stays empty.
					if (appAreaEntities != null && !appAreaEntities.isEmpty()) {
						mAdapter = new CountyAdapter(CountyActivity.this,
								appAreaEntities, mListView);
						mAdapter.setOnItemClickListener(new AdapterView.OnItemClickListener() {

							@Override
							public void onItemClick(AdapterView<?> parent, View view, int position,
									long id) {

								// Reads through the adapter's list, the same object given to its
								// constructor, so the index matches the row shown.
								county=mAdapter.getList().get(position);
								// The name changes in memory at once, before the server answers;
								// this class does not undo it if the update fails.
								userManager.getCurrentUser().setCountyName(county.getName());
								
								Map<String, String> params = new HashMap<String, String>();
								params.put("userId", userManager.getCurrentUser().getUserId());
								params.put("provinceId", mProvinceId);
								params.put("cityId", mCityId);
								params.put("countyId", county.getId());
								// The reply goes to updateAreaHandler under
								// UPDATE_USER_INFO_REQUEST, and its body is parsed as a User
								// through the Gson type token.
								WisdomHttpUtil.sendAsyncPostRequest(Urls.UPDATE_USER_INFO_URL, "1.0", params, updateAreaHandler,
										Vars.UPDATE_USER_INFO_REQUEST,
										new TypeToken<User>() {});
								
							}
						});
						mListView.setAdapter(mAdapter);
					}
				} else {
					String errorMsg = (String) msg.obj;
					Toast.makeText(CountyActivity.this, errorMsg, Toast.LENGTH_SHORT)
							.show();
				}
			}
		}
	};
	private Handler updateAreaHandler = new Handler() {

		public void handleMessage(android.os.Message msg) {
			super.handleMessage(msg);
			// Dismissed before the branch so both outcomes close the dialog.
			mloadingProgressDialog.dismiss();
			if (msg.arg1 == Vars.UPDATE_USER_INFO_REQUEST) {
				// arg2 of 0 means the server accepted the new area.
				if (msg.arg2 == 0) {
					Intent mIntent=new Intent(CountyActivity.this, PersionalInformationActivity.class);
					mIntent.putExtra("countyName", county.getName());
					// 1005 is the code the city screen checks before passing the names further up;
					// a result goes back to the caller whatever class the intent names.
					setResult(1005, mIntent);
					finish();
				} else {
					String errorMsg = (String) msg.obj;
					Toast.makeText(CountyActivity.this, errorMsg, Toast.LENGTH_SHORT)
							.show();
				}
			}
		}
	};
}
