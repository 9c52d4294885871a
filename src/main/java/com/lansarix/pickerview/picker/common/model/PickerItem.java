package com.lansarix.pickerview.picker.common.model;

/**
 * 选择器的一行数据
 */
public interface PickerItem {

	/**
	 * @return 该行显示的文本
	 */
	String getText();

}
