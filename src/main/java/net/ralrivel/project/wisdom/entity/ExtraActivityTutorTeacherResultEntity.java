/*
 * Holds a tutor's name and mobile number as plain strings. It implements Serializable without a
 * declared serialVersionUID, so Java derives one from the class shape, and changing its members
 * changes that value.
 */
package net.ralrivel.project.wisdom.entity;

import java.io.Serializable;

/**
 * 课外活动导师信息
 */
public class ExtraActivityTutorTeacherResultEntity implements Serializable {

	/**
	 * 导师姓名
	 */
	private String tutorTeacherName;
	/**
	 * 导师手机号码
	 */
	private String tutorTeacherMobile;

	public String getTutorTeacherName() {
		return tutorTeacherName;
	}

	public void setTutorTeacherName(String tutorTeacherName) {
		this.tutorTeacherName = tutorTeacherName;
	}

	public String getTutorTeacherMobile() {
		return tutorTeacherMobile;
	}

	public void setTutorTeacherMobile(String tutorTeacherMobile) {
		this.tutorTeacherMobile = tutorTeacherMobile;
	}
}
