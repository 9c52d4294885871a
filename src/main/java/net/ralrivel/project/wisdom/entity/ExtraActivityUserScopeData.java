/*
 * Describes a user's scope as four independent string keys (organization code, batch code,
 * specialty code and class id). Each is set and read through plain accessors, with no check that
 * the four belong together.
 */
package net.ralrivel.project.wisdom.entity;

import java.io.Serializable;

/**
 * 用户范围对象
 */

public class ExtraActivityUserScopeData implements Serializable {

	/**
	 * 所属学校code
	 */
	private String organizationCode;
	/**
	 * 所属批次code
	 */
	private String batchCode;
	/**
	 * 所属专业code
	 */
	private String specialtyCode;

	/**
	 * 所属班级id
	 */
	private String klassId;

	public void setOrganizationCode(String organizationCode) {
		this.organizationCode = organizationCode;
	}

	public void setBatchCode(String batchCode) {
		this.batchCode = batchCode;
	}

	public void setSpecialtyCode(String specialtyCode) {
		this.specialtyCode = specialtyCode;
	}

	/**
	 * The field keeps the spelling klassId, so any code that maps it by name depends on that
	 * spelling.
	 */
	public void setKlassId(String klassId) {
		this.klassId = klassId;
	}

	public String getOrganizationCode() {
		return organizationCode;
	}

	public String getBatchCode() {
		return batchCode;
	}

	public String getSpecialtyCode() {
		return specialtyCode;
	}

	public String getKlassId() {
		return klassId;
	}
}
