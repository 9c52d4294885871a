/*
 * Looks up place names by ID in a parsed province tree and joins them into address text.
 */
package com.lansarix.pickerview.picker.area.utils;

import android.content.Context;

import com.lansarix.pickerview.picker.area.model.CityModel;
import com.lansarix.pickerview.picker.area.model.CountyModel;
import com.lansarix.pickerview.picker.area.model.ProvinceModel;

import java.util.List;

public class ProvinceInfoUtils {

	/**
	 * 按省、市、县的ID在列表中查出名称，拼成 "省-市-县"；找不到的一级不拼入
	 */
	public static String matchAddress(Context context, String provinceId, String cityId, String countyId,
			List<ProvinceModel> provinceList) {
		// For example, if the province and city match but no county matches, the result is
		// "Province-City"; if no province matches, the result is empty text.
		StringBuilder address = new StringBuilder();
		if (provinceList == null) {
			return address.toString();
		}
		for (ProvinceModel province : provinceList) {
			// Only the first province whose id equals provinceId is used, because of the break at
			// the end of the loop.
			if (province == null || !province.id.equals(provinceId)) {
				continue;
			}
			address.append(province.name);
			for (int i = 0; i < province.getCityCount(); i++) {
				CityModel city = province.getCity(i);
				if (city == null || !city.id.equals(cityId)) {
					continue;
				}
				address.append("-").append(city.name);
				for (int j = 0; j < city.getCountyCount(); j++) {
					CountyModel county = city.getCounty(j);
					if (county != null && county.id.equals(countyId)) {
						address.append("-").append(county.name);
						break;
					}
				}
				// Stops after the first matching city, whether or not a county matched.
				break;
			}
			break;
		}
		return address.toString();
	}

}
