/*
 * Lists the cities of one province as the middle step of the area picker. On create it reads the
 * province id and the caller's city and county names from the intent. It then shows a loading
 * dialog and requests the children of that id, and updateHandler fills the list from the reply.
 * Tapping a city writes its name into the in-memory current user and opens CountyActivity for a
 * result. A 1005 answer is passed up as result 1003 with both names, and any other answer puts the
 * old city name back.
 */
package net.ralrivel.project.wisdom.function.persionalinformation.area;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.ralrivel.project.corelib.entity.BaseEntity;
import net.ralrivel.project.wisdom.R;
import net.ralrivel.project.wisdom.base.SubFragmentActivity;
import net.ralrivel.project.wisdom.entity.AppAreaDataEntity;
import net.ralrivel.project.wisdom.entity.AppAreaEntity;
import net.ralrivel.project.wisdom.function.common.WisdomHttpUtil;
import net.ralrivel.project.wisdom.global.Urls;
import net.ralrivel.project.wisdom.widget.dialog.LoadingProgressDialog;
import net.ralrivel.project.wisdom.function.common.Vars;

/**
 * 城市的activity类
 * */
public class CityActivity extends SubFragmentActivity implements
		View.OnClickListener {
	private View mRootView;
	private ListView mListView;
	private TextView mCurrentCity;
	private CityAdapter mAdapter;
	private static int itemIndex;
	private List<BaseEntity> mCityEntity;
	private BaseEntity entity;
	private LoadingProgressDialog mloadingProgressDialog;
	private TextView the_city;
	/**
	 * Province id sent by the caller as "parentId"; it keys the city query and is forwarded to the
	 * county screen.
	 */
	private String mProvinceId;
	private String mProvinceName;
	private String mCityName;
	private String mCountyName;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mRootView = LayoutInflater.from(this).inflate(
				R.layout.persional_city_list, null);
		setContentView(mRootView);
		setControlVisible(View.GONE, View.VISIBLE, View.GONE, View.VISIBLE,View.GONE, View.GONE);
		setHeaderTitle(R.string.choose_area);
		mloadingProgressDialog=new LoadingProgressDialog(
				CityActivity.this, getString(R.string.common_loading_dialog));
		mloadingProgressDialog.show();
		mProvinceId=getIntent().getStringExtra("parentId");
		mCityName=getIntent().getStringExtra("cityName");
		mCountyName=getIntent().getStringExtra("countyName");
		
		// inia runs before the request so mListView is set by the time updateHandler attaches the
		// adapter.
		inia();
		mCurrentCity = (TextView) findViewById(R.id.the_city);
		loadCityData();

	}

	private void inia() {
		the_city = (TextView) findViewById(R.id.the_city);
		the_city.setOnClickListener(this);
		// Shows the city name the in-memory user holds now, which a tap below may change.
		the_city.setText(userManager.getCurrentUser().getCityName());
		mListView = (ListView) mRootView.findViewById(R.id.city_lv);
	}
	private void loadCityData() {
		Map<String, String> params = new HashMap<String, String>();
		// The server returns the areas whose parent is this id, so a province id yields its
		// cities.
		params.put("id", mProvinceId);
		WisdomHttpUtil.sendAsyncPostRequest(Urls.FIND_BY_PARENTID_URL, "1.0", params, updateHandler,
				Vars.FIND_PARENTID_REQUEST,
				AppAreaDataEntity.class);

	}
	/**
	 * The city last tapped; onActivityResult reads its name for the reply, so it must stay set
	 * until the county screen answers.
	 */
	private AppAreaEntity city;
	/**
	 * City name the user had before the tap, kept so it can be restored if no county is saved.
	 */
	private String mPreviousCityName;
	private Handler updateHandler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			super.handleMessage(msg);
			// Dismissed before any branch so the dialog closes on both the success and the error
			// path.
			mloadingProgressDialog.dismiss();
			if (msg.arg1 == Vars.FIND_PARENTID_REQUEST) {
				// arg2 of 0 means success with the parsed AppAreaDataEntity in obj; any other
				// value puts an error text in obj, shown as a toast.
				if (msg.arg2 == 0) {
					
					AppAreaDataEntity appAreaDataEntity = (AppAreaDataEntity) msg.obj;
					final List<AppAreaEntity> appAreaEntities = appAreaDataEntity.getAreaList();
					
					// A null or empty list sets no adapter, so the screen stays blank with no
					// message.
					if (appAreaEntities != null && !appAreaEntities.isEmpty()) {
						mAdapter = new CityAdapter(CityActivity.this,
								appAreaEntities, mListView);
						mAdapter.setOnItemClickListener(new AdapterView.OnItemClickListener() {

							@Override
							public void onItemClick(AdapterView<?> parent, View view, int position,
									long id) {

								// position is the index the adapter stored on the tapped row, so
								// it indexes this same list; a tap on the third row gives 2.
								city=appAreaEntities.get(position);
								mPreviousCityName=userManager.getCurrentUser().getCityName();
								userManager.getCurrentUser().setCityName(city.getName());
								Intent mIntent=new Intent(CityActivity.this, CountyActivity.class);
								mIntent.putExtra("cityId", city.getId());
								mIntent.putExtra("provinceId", mProvinceId);
								mIntent.putExtra("cityName", mCityName);
								mIntent.putExtra("countyName", mCountyName);
								mIntent.putExtra("parentName", city.getName());
								// Request code 1004 links the county screen's answer to
								// onActivityResult below.
								startActivityForResult(mIntent,1004);
								
								
							}
						});
						mListView.setAdapter(mAdapter);
					}
				} else {
					String errorMsg = (String) msg.obj;
					Toast.makeText(CityActivity.this, errorMsg, Toast.LENGTH_SHORT)
							.show();
				}
			}
		}
	};
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (requestCode==1004) {
			// The county screen sends 1005 only after the server accepted the new area; the county
			// name comes back in data and the city name from the remembered city.
			if (resultCode==1005) {
				mProvinceName=data.getStringExtra("countyName");
				Intent mIntent=new Intent();
				mIntent.putExtra("cityName", city.getName());
				mIntent.putExtra("countyName", data.getStringExtra("countyName"));
				// Result 1003 is the code the province screen waits for before it finishes too.
				setResult(1003, mIntent);
				finish();
			} else if (city != null) {
				// Cancel or any other result rolls the click-time city name back; the null check
				// skips this when no city was tapped.
				userManager.getCurrentUser().setCityName(mPreviousCityName);
			}
			
		}
	};
}
