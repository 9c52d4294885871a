/*
 * Serializable holder for one course row in a study list: title, ids, credit, term and course-type
 * names, an image path, score data and an int code. Credit and scoreStatus are kept as strings
 * while score is a float, so any arithmetic on credit needs parsing by the caller.
 */
package net.ralrivel.project.wisdom.entity;

import java.io.Serializable;

public class StudyCourseEntity  implements Serializable {
	private int count;
	private float score;
	private String title;
	private String courseId;
	private String credit;
	private String termName;
	private String courseTypeName;
	
	public String getCourseTypeName() {
		return courseTypeName;
	}
	public void setCourseTypeName(String courseTypeName) {
		this.courseTypeName = courseTypeName;
	}
	public String getTermName() {
		return termName;
	}
	public void setTermName(String termName) {
		this.termName = termName;
	}
	/**
	 * courseType and courseTypeName are stored separately and nothing here derives one from the
	 * other, so a caller changing one must set the other to keep them consistent.
	 */
	private int courseType;
	public String getImagePath() {
		return imagePath;
	}
	public void setImagePath(String imagePath) {
		this.imagePath = imagePath;
	}

	/**
	 * Declared after its accessors; Java resolves fields regardless of order, so moving this line
	 * changes nothing.
	 */
	private String imagePath;
	private int code;
	public int getCode() {
		return code;
	}
	public void setCode(int code) {
		this.code = code;
	}
	public String  getScoreStatus() {
		return scoreStatus;
	}
	public void setScoreStatus(String scoreStatus) {
		this.scoreStatus = scoreStatus;
	}

	private String scoreStatus;
	public String getCredit() {
		return credit;
	}
	public void setCredit(String credit) {
		this.credit = credit;
	}
	public int getCount() {
		return count;
	}
	public float getScore() {
		return score;
	}
	public String getCourseId() {
		return courseId;
	}
	public int getCourseType() {
		return courseType;
	}
	public void setCourseType(int courseType) {
		this.courseType = courseType;
	}
	public String getTitle() {
		return title;
	}
	public void setTitle(String title) {

	}
	public void setCount(int count) {

	}
	public void setSore(float score) {

	}
	public void setCourseId(String courseId) {

	}

}
