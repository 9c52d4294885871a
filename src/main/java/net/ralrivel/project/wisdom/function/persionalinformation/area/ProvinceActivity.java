/*
 * Lists the provinces as the first step of the area picker and hands the final province, city and
 * county names back to its caller. On create it reads the caller's earlier names, shows a loading
 * dialog and posts the current user id to the parent-id query. updateHandler fills the list from
 * the reply. Tapping a province sets its name on the in-memory user and opens CityActivity for
 * result code 1002 with the province id. A 1003 answer becomes result 1001 with all three names,
 * and any other answer restores the old province name.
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

import net.ralrivel.project.wisdom.R;
import net.ralrivel.project.wisdom.base.SubFragmentActivity;
import net.ralrivel.project.wisdom.entity.AppAreaDataEntity;
import net.ralrivel.project.wisdom.entity.AppAreaEntity;
import net.ralrivel.project.wisdom.function.common.WisdomHttpUtil;
import net.ralrivel.project.wisdom.global.Urls;
import net.ralrivel.project.wisdom.widget.dialog.LoadingProgressDialog;
import net.ralrivel.project.wisdom.function.common.Vars;

/**
 * 省级的activity类
 * */
public class ProvinceActivity extends SubFragmentActivity implements
		View.OnClickListener {
	/**
	 * 整个activity的根view
	 */
	private View mRootView;
	private ListView mListView;
	private ProvinceAdapter mAdapter;
	private LoadingProgressDialog mloadingProgressDialog;
	private List<AppAreaEntity> mProvinceEntity;
	private TextView mProvinceTxt;
	private String mProvinceName;
	/**
	 * City and county names from the caller, forwarded down to the city screen; mCityName is
	 * replaced by the city screen's answer.
	 */
	private String mCityName;
	private String mCountyName;


	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mRootView = LayoutInflater.from(this).inflate(
				R.layout.persional_province_list, null);
		setContentView(mRootView);
		setControlVisible(View.GONE, View.VISIBLE, View.GONE, View.VISIBLE,View.GONE, View.GONE);
		setHeaderTitle(R.string.choose_area);
		mloadingProgressDialog=new LoadingProgressDialog(
				ProvinceActivity.this, getString(R.string.common_loading_dialog));
		mloadingProgressDialog.show();
		mProvinceName=getIntent().getStringExtra("provinceName");
		mCityName=getIntent().getStringExtra("cityName");
		mCountyName=getIntent().getStringExtra("countyName");
		// iniaView runs before the request so mListView exists when updateHandler sets the
		// adapter.
		iniaView();
		loadProvinceData();

	}

	/**
	 * iniaView 这个方法实现初始化该activity下控件的内容 @param 无 @return 无
	 * 
	 */
	private void iniaView() {
		mListView = (ListView) mRootView.findViewById(R.id.province_lv);
		mProvinceTxt=(TextView) mRootView.findViewById(R.id.province_txt);
		mProvinceTxt.setText(userManager.getCurrentUser().getProvinceName());

	}

   /**
	 * 初始化省级区域数据
	 */
	private void loadProvinceData() {
		Map<String,String> params=new HashMap<String,String>();
		// This query is keyed by the current user id under "userId", while the city and county
		// screens send an area id under "id".
		params.put("userId",userManager.getCurrentUser().getUserId());
		WisdomHttpUtil.sendAsyncPostRequest(Urls.FIND_BY_PARENTID_URL, "1.0", params, updateHandler,
				Vars.FIND_PARENTID_REQUEST,
				AppAreaDataEntity.class);

	}
	/**
	 * The province last tapped; onActivityResult reads its name for the reply.
	 */
	private AppAreaEntity province;
	private String mPreviousProvinceName;
	private Handler updateHandler=new Handler(){
		public void handleMessage(android.os.Message msg) {
			super.handleMessage(msg);
			// Dismissed before any branch so the dialog closes on success and on error.
			mloadingProgressDialog.dismiss();
			if (msg.arg1 == Vars.FIND_PARENTID_REQUEST) {
				// arg2 of 0 means success with the parsed area list in obj; any other value
				// carries an error text shown as a toast.
				if (msg.arg2 == 0) {
					
					AppAreaDataEntity appAreaDataEntity = (AppAreaDataEntity) msg.obj;
					final List<AppAreaEntity> appAreaEntities = appAreaDataEntity.getAreaList();
					
					// A null or empty list sets no adapter, leaving an empty screen.
					if (appAreaEntities !=null && !appAreaEntities.isEmpty()){
						mAdapter=new ProvinceAdapter(ProvinceActivity.this, appAreaEntities, mListView);
						mAdapter.setOnItemClickListener(new AdapterView.OnItemClickListener() {
							
							@Override
							public void onItemClick(AdapterView<?> parent, View view, int position,
									long id) {
								
								 // position indexes appAreaEntities, the same list the adapter
								 // shows, which this listener captures as final.
								 province=appAreaEntities.get(position);
								// The in-memory user gets the province name at click time, before
								// a city or county is chosen; the earlier name is restored if none is saved.
								mPreviousProvinceName=userManager.getCurrentUser().getProvinceName();
								userManager.getCurrentUser().setProvinceName(province.getName());
								Intent mIntent=new Intent(ProvinceActivity.this, CityActivity.class);
								mIntent.putExtra("parentId", province.getId());
								mIntent.putExtra("cityName", mCityName);
								mIntent.putExtra("countyName", mCountyName);
								mIntent.putExtra("parentName", province.getName());
								
								// Request code 1002 routes the city screen's answer to
								// onActivityResult below.
								startActivityForResult(mIntent,1002);
								
								
							}
						});
						mListView.setAdapter(mAdapter);
					}
					
				} else {
					String errorMsg = (String) msg.obj;
					Toast.makeText(ProvinceActivity.this, errorMsg, Toast.LENGTH_SHORT)
							.show();
				}
			}
			
		};
		
	};
	
	@Override
	public void onClick(View v) {
		super.onClick(v);
		// A tap on the province label opens the city screen with no extras and not for a result,
		// so no answer is handled from it.
		switch (v.getId()) {
		case R.id.province_txt:
			
			Intent mIntent=new Intent(ProvinceActivity.this, CityActivity.class);
			
			startActivity(mIntent);
			
			break;
		

		}
	};
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (requestCode==1002) {
			// The city screen sends 1003 only after its county step returned 1005, so all three
			// levels have been chosen.
			if (resultCode==1003) {
				mProvinceTxt.setText(province.getName());
				
				mCityName=data.getStringExtra("cityName");
				Intent mIntent=new Intent();
				mIntent.putExtra("provinceName", province.getName());
				mIntent.putExtra("cityName", data.getStringExtra("cityName"));
				mIntent.putExtra("countyName", data.getStringExtra("countyName"));
				// Result 1001 passes the three names to whichever screen opened this one.
				setResult(1001, mIntent);
				finish();
			} else if (province != null) {
				// Any other result undoes the click-time province change; the null check skips it
				// when no province was tapped.
				userManager.getCurrentUser().setProvinceName(mPreviousProvinceName);
			}
			
		}
	};
}
