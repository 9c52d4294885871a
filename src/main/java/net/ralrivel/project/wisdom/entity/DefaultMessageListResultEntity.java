/*
 * Adds to CommonEntity one list of DefaultMessageResultEntity items; the getter returns the same
 * list the setter was given, or null before any set.
 */
package net.ralrivel.project.wisdom.entity;

import java.util.List;

import net.ralrivel.project.corelib.entity.CommonEntity;

public class DefaultMessageListResultEntity extends CommonEntity {
	private List<DefaultMessageResultEntity> defaultMessageResultList;

	public List<DefaultMessageResultEntity> getDefaultMessageResultList() {
		return defaultMessageResultList;
	}

	public void setDefaultMessageResultList(List<DefaultMessageResultEntity> defaultMessageResultList) {
		this.defaultMessageResultList = defaultMessageResultList;
	}
	
}
