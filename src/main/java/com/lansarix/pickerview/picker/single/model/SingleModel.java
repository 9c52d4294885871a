/*
 * Serializable single-choice row with id, name, code and a checked flag; the wheel shows its name,
 * or empty text when the name is null.
 */
package com.lansarix.pickerview.picker.single.model;

import com.lansarix.pickerview.picker.common.model.PickerItem;

import java.io.Serializable;

/**
 * 单列选择器的一行：唯一ID、名称、编码与选中状态
 */
public class SingleModel implements PickerItem, Serializable {

	public String id;
	public String name;
	public String code;
	/**
	 * Checked state carried with the row; it does not affect what the wheel shows.
	 */
	public boolean check;

	public SingleModel() {
	}

	public SingleModel(String id, String name) {
		this.id = id;
		this.name = name;
	}

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getCode() {
		return code;
	}

	public void setCode(String code) {
		this.code = code;
	}

	public boolean isCheck() {
		return check;
	}

	public void setCheck(boolean check) {
		this.check = check;
	}

	@Override
	public String getText() {
		return name == null ? "" : name;
	}

	@Override
	public String toString() {
		// May return null, unlike getText.
		return name;
	}

}
