/*
 * Describes one uploaded scene media item, an image or a video, through plain getters and setters.
 * It holds the item's size, storage and transcoded URLs, transcode status, file format, duration,
 * id and an image URL.
 */
package net.ralrivel.project.wisdom.entity;

import java.io.Serializable;

/**
 * The numeric fields are boxed Integer, so null can mean not provided. Reading one into an int, as
 * in int s = getSize(), throws NullPointerException when it was never set.
 */
public class ActiveSceneImageEntity implements Serializable{

	/**
	 * 类型 0-图片 1-视频
	 */
	private Integer resType;
	
	/**
	 * 文件大小，以byte为单位
	 */
	private Integer size;
	
	/**
	 * 文件存放的url地址
	 */
	private String uploadUrl;
	
	/**
	 * 视频转码后的url地址
	 */
	private String transformedUrl;
	
	/**
	 * 视频是否转码结束
	 */
	private Integer transformed;
	
	/**
	 * 文件类型,应存放资源的后缀名，比如视频资源为avi，jpg
	 */
	private String fileFormat;
	
	/**
	 * 上传文件时长，(秒)
	 */
	private Integer duration;

	private String id;
	
	public void setResType(Integer resType) {
		this.resType = resType;
	}

	public void setSize(Integer size) {
		this.size = size;
	}

	public void setUploadUrl(String uploadUrl) {
		this.uploadUrl = uploadUrl;
	}

	public void setTransformedUrl(String transformedUrl) {
		this.transformedUrl = transformedUrl;
	}

	public void setTransformed(Integer transformed) {
		this.transformed = transformed;
	}

	public void setFileFormat(String fileFormat) {
		this.fileFormat = fileFormat;
	}

	public void setDuration(Integer duration) {
		this.duration = duration;
	}

	public Integer getResType() {
		return resType;
	}

	/**
	 * Because size is an Integer counted in bytes, it tops out at 2147483647, about 2 GiB.
	 */
	public Integer getSize() {
		return size;
	}

	public String getUploadUrl() {
		return uploadUrl;
	}

	public String getTransformedUrl() {
		return transformedUrl;
	}

	public Integer getTransformed() {
		return transformed;
	}

	public String getFileFormat() {
		return fileFormat;
	}

	public Integer getDuration() {
		return duration;
	}

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	private String imageUrl;
	
	public String getImageUrl() {
		return imageUrl;
	}

	public void setImageUrl(String imageUrl) {
		this.imageUrl = imageUrl;
	}
}
