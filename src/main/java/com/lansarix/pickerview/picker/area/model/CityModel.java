/*
 * Holds one city's id and name plus its counties in list order, and serves as a picker entry whose
 * shown text is the name. Counties are added one by one through addCounty, and the getters read
 * them back by position or as id and name lists.
 */
package com.lansarix.pickerview.picker.area.model;

import com.lansarix.pickerview.picker.common.model.PickerItem;

import java.util.ArrayList;
import java.util.List;

public class CityModel implements PickerItem {
	
	public String id;
	public String name;

	/**
	 * Created on the first addCounty call, so it is null until a county is added and getCountyList
	 * then returns null.
	 */
	private ArrayList<CountyModel> mCountyList;

	public void addCounty(CountyModel countyModel) {
		if (countyModel == null) {
			return;
		}
		
		if (mCountyList == null) {
			mCountyList = new ArrayList<CountyModel>();
		}
		mCountyList.add(countyModel);
	}
	
	public CountyModel getCounty(int position) {
		// Out-of-range positions, including any position when no county was added, give null
		// instead of throwing.
		return position >= 0 && position < getCountyCount() ? mCountyList.get(position) : null;
	}
	
	public ArrayList<CountyModel> getCountyList() {
		return mCountyList;
	}
	
	public int getCountyCount() {
		return mCountyList == null ? 0 : mCountyList.size();
	}
	
	public List<String> getCountyIdList() {
		int countyCount = getCountyCount();
		List<String> countyIdList = new ArrayList<String>();
		for(int i = 0; i < countyCount; i++) {
			countyIdList.add(mCountyList.get(i).id);
		}
		return countyIdList;
	}
	
	public List<String> getCountyNameList() {
		int countyCount = getCountyCount();
		List<String> countyNameList = new ArrayList<String>();
		for(int i = 0; i < countyCount; i++) {
			countyNameList.add(mCountyList.get(i).name);
		}
		return countyNameList;
	}
	
	@Override
	public String getText() {
		// Falls back to "" so a picker never gets null text.
		return name == null ? "" : name;
	}
	
	@Override
	public String toString() {
		return name + "[" + id + "]";
	}

}
