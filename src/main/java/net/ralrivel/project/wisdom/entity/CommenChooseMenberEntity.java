package net.ralrivel.project.wisdom.entity;

import java.io.Serializable;

/**
 * 普通项目下筛选选择
 *
 */
public class CommenChooseMenberEntity implements Serializable{
	
	/**
	 * Public, so direct writes bypass setChecked. Both change the same flag.
	 */
	public boolean isChecked;

	/**
	 * @return the isChecked
	 */
	public boolean isChecked() {
		return isChecked;
	}
	/**
	 * @param isChecked the isChecked to set
	 */
	public void setChecked(boolean isChecked) {
		this.isChecked = isChecked;
	}

}
