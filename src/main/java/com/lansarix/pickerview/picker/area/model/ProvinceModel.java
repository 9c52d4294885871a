/*
 * One province row in the area picker that also owns its list of cities. The list is created on
 * the first addCity call, so the count and index lookups treat a province with no cities as empty.
 */
package com.lansarix.pickerview.picker.area.model;

import com.lansarix.pickerview.picker.common.model.PickerItem;

import java.util.ArrayList;

public class ProvinceModel implements PickerItem {

	public String id;
	public String name;

	/**
	 * Remains null until the first city is added.
	 */
	private ArrayList<CityModel> mCityList;

	public void addCity(CityModel cityModel) {
		// A null city is ignored, so the list never holds null entries.
		if (cityModel == null) {
			return;
		}

		if (mCityList == null) {
			mCityList = new ArrayList<CityModel>();
		}
		mCityList.add(cityModel);
	}

	public CityModel getCity(int position) {
		// An out-of-range position, or a province with no cities, returns null instead of
		// throwing.
		return position >= 0 && position < getCityCount() ? mCityList.get(position) : null;
	}

	public ArrayList<CityModel> getCityList() {
		// Returns null if no city was ever added, not an empty list.
		return mCityList;
	}

	public int getCityCount() {
		return mCityList == null ? 0 : mCityList.size();
	}

	@Override
	public String getText() {
		return name == null ? "" : name;
	}

	@Override
	public String toString() {
		return name + "[" + id + "]";
	}

}
