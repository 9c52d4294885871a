/*
 * One county row in the area picker; getText shows the name, or empty text when it is null, and
 * toString gives "name[id]".
 */
package com.lansarix.pickerview.picker.area.model;

import com.lansarix.pickerview.picker.common.model.PickerItem;

public class CountyModel implements PickerItem {

	public String id;
	public String name;

	@Override
	public String getText() {
		return name == null ? "" : name;
	}

	@Override
	public String toString() {
		return name + "[" + id + "]";
	}

}
