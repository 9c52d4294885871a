/*
 * Reads the bundled area.json asset on a background thread and parses it into provinces that
 * contain cities, which contain counties. When done, it posts the list to the given Handler on the
 * main thread. A parse or read failure is printed and the provinces built so far are still
 * delivered, so the receiver may get a partial or empty list.
 */
package com.lansarix.pickerview.picker.area.utils;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Handler;

import com.lansarix.pickerview.picker.area.model.CityModel;
import com.lansarix.pickerview.picker.area.model.CountyModel;
import com.lansarix.pickerview.picker.area.model.ProvinceModel;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.util.ArrayList;

/**
 * 在后台解析 assets 中的省市县数据，完成后以 what == 256、obj == ArrayList&lt;ProvinceModel&gt; 发给 handler
 */
public class ProvinceInfoParserTask extends AsyncTask<Void, Void, ArrayList<ProvinceModel>> {

	public static final int MSG_PROVINCE_PARSED = 256;

	/** 数据文件：[{id,name,cities:[{id,name,counties:[{id,name}]}]}] */
	private static final String AREA_FILE = "area.json";

	private Context mContext;
	private Handler mHandler;

	public ProvinceInfoParserTask(Context context, Handler handler) {
		// Keeps the application context, so the task holds no reference to the caller's Activity
		// while it runs.
		mContext = context.getApplicationContext();
		mHandler = handler;
	}

	@Override
	protected ArrayList<ProvinceModel> doInBackground(Void... params) {
		ArrayList<ProvinceModel> provinceList = new ArrayList<ProvinceModel>();
		try {
			// Reads the whole asset into memory in 8KB chunks before parsing it.
			InputStream in = mContext.getAssets().open(AREA_FILE);
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			byte[] buffer = new byte[8192];
			int len;
			while ((len = in.read(buffer)) != -1) {
				out.write(buffer, 0, len);
			}
			in.close();

			// The bytes are decoded as UTF-8 so the Chinese place names come through intact.
			JSONArray provinces = new JSONArray(out.toString("UTF-8"));
			for (int i = 0; i < provinces.length(); i++) {
				JSONObject p = provinces.getJSONObject(i);
				ProvinceModel province = new ProvinceModel();
				// getString throws when "id" or "name" is missing; the catch below then stops
				// parsing, and provinces already added remain in the list.
				province.id = p.getString("id");
				province.name = p.getString("name");
				// optJSONArray returns null when "cities" is missing, and the loop guard then adds
				// the province with no cities.
				JSONArray cities = p.optJSONArray("cities");
				for (int j = 0; cities != null && j < cities.length(); j++) {
					JSONObject c = cities.getJSONObject(j);
					CityModel city = new CityModel();
					city.id = c.getString("id");
					city.name = c.getString("name");
					JSONArray counties = c.optJSONArray("counties");
					for (int k = 0; counties != null && k < counties.length(); k++) {
						JSONObject co = counties.getJSONObject(k);
						CountyModel county = new CountyModel();
						county.id = co.getString("id");
						county.name = co.getString("name");
						city.addCounty(county);
					}
					province.addCity(city);
				}
				provinceList.add(province);
			}
		} catch (Exception e) {
			// Any failure ends parsing here; the list keeps the provinces completed before the
			// failure.
			e.printStackTrace();
		}
		return provinceList;
	}

	@Override
	protected void onPostExecute(ArrayList<ProvinceModel> provinceList) {
		if (mHandler != null) {
			// Runs on the main thread; with a null handler the parsed list is dropped.
			mHandler.obtainMessage(MSG_PROVINCE_PARSED, provinceList).sendToTarget();
		}
	}

}
