/*
 * Tracks the compression of one video: the path before transcoding, the path of the compressed
 * output, and a state code, all kept as plain fields.
 */
package net.ralrivel.project.wisdom.entity;

public class CompressInfoEntity {
	
	private String videoPath;
	private String zipVideoPath;
	//视频压缩状态，本地字段，默认为0，1为正在压缩，2为压缩成功，3为压缩失败
    private int videoCompressState;
	
	/**
	 * 视频文件转码前的路径
	 * @return
	 */
	public String getVideoPath() {
		return videoPath;
	}
	
	/**
	 * 视频文件转码前的路径
	 * @param videoPath
	 */
	public void setVideoPath(String videoPath) {
		this.videoPath = videoPath;
	}
	
	/**
	 * 压缩后的视频文件转码后文件路径
	 * @return
	 */
	public String getZipVideoPath() {
		return zipVideoPath;
	}
	
	/**
	 * 压缩后的视频文件转码后文件路径
	 * @param zipVideoPath
	 */
	public void setZipVideoPath(String zipVideoPath) {
		this.zipVideoPath = zipVideoPath;
	}
    
    
    /**
     * 视频压缩状态，本地字段，默认为0，1为正在压缩，2为压缩成功，3为压缩失败
     * @return
     */
    public int getVideoCompressState() {
		return videoCompressState;
	}
    
    /**
     * 视频压缩状态，本地字段，默认为0，1为正在压缩，2为压缩成功，3为压缩失败
     * @param videoCompressState
     */
    public void setVideoCompressState(int videoCompressState) {
		this.videoCompressState = videoCompressState;
	}
}
