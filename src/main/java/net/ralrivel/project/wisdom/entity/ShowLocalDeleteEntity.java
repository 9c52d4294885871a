/*
 * Describes one locally shown resource: its id, image path, a flag for whether the local copy is
 * deleted, and a resource type.
 */
package net.ralrivel.project.wisdom.entity;

import java.io.Serializable;

public class ShowLocalDeleteEntity implements Serializable {
	private String id;
	private String url;// 图片路径
	private boolean bo;// 本地显示是否删除
	private int resType;

	public void setResType(int resType) {
		this.resType = resType;
	}

	public int getResType() {
		return this.resType;
	}

	public void setId(String id) {
		this.id = id;
	}

	public void setBo(boolean bo) {
		this.bo = bo;
	}

	public String getId() {
		return this.id;
	}

	public boolean isBo() {
		return this.bo;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	/**
	 * setBlo and getBlo read and write the same bo field as setBo and isBo, so either pair sees
	 * the other's changes.
	 */
	public void setBlo(boolean bo) {
		this.bo = bo;
	}

	public String getUrl() {
		return this.url;
	}

	public boolean getBlo() {
		return this.bo;
	}

	/**
	 * This constructor leaves resType at 0.
	 */
	public ShowLocalDeleteEntity(String id, String url, boolean bo) {
		this.url = url;
		this.bo = bo;
		this.id = id;
	}
	
	public ShowLocalDeleteEntity(String id, String url, boolean bo, int resType) {
		this.url = url;
		this.bo = bo;
		this.id = id;
		this.resType = resType;
	}
}
