/*
 * Holds one school map file record: an id, the school's English name, a sequence number and a file
 * path, each read and written through plain getters and setters.
 */
package net.ralrivel.project.wisdom.entity;

import net.ralrivel.project.corelib.entity.CommonEntity;

public class SchoolMapEntity extends CommonEntity {
	private String id;// 主键id
	private String ename;// 学校英文名称
	/**
	 * A primitive int, so it reads 0 until set.
	 */
	private int sequence;// 序号
	private String fileUrl;// 文件路径

	public void setEname(String ename) {
		this.ename = ename;
	}

	public String getEname() {
		return this.ename;
	}

	public void setId(String id) {
		this.id = id;
	}

	public void setSequence(int sequence) {
		this.sequence = sequence;
	}

	public void setFileUrl(String fileUrl) {
		this.fileUrl = fileUrl;
	}

	public String getId() {
		return this.id;
	}

	public int getSequence() {
		return this.sequence;
	}

	public String getFileUrl() {
		return this.fileUrl;
	}
}
