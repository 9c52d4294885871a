/*
 * Records one locally stored weike video: its id, name, local path and size, plus thumbnail
 * details and the user-edited display name and remark. It also keeps the creation time and several
 * int status codes for recording, video upload, thumbnail upload and data upload. The class
 * extends no base class and only stores values. No setter checks a status against its documented
 * codes or keeps the statuses consistent with each other.
 */
package net.ralrivel.project.wisdom.entity;

public class LocalWeikeEntity {
    /**
     * 主键
     */
    private String id;
    /**
     * 视频名称
     */
    private String videoName;
    /**
     * 视频的本地路径
     */
    private String videoPath;
    /**
     * 视频的总大小
     */
    private long videoSize;
    /**
     * 视频的缩略图地址
     */
    private String videoThumbnailUrl;
    /**
     * 视频上传目标
     */
    private long videoTarget;
    /**
     * 视频在微课中的显示名称(表示是谁分享过来的视频,用户自己进行编辑的)
     */
    private String weikeDisplayName;
    /**
     * 视频的备注信息(用户自己添加的)
     */
    private String weikeRemark;
    /**
     * 微课创建时间
     */
    private long weikeCreatTime;
    /**
     * 1：其他用户分享过来的微课视频。2：本人发起的视频录制产生的
     */
    private int weikeIsshare;
    /**
     * 视频是否已经完整录制，1：完整录制。0：未完整录制
     */
    private int weikeState;
    /**
     * 视频是否已经上传到服务器，0：未完成上传，1：完成上传,2,上传到服务器失败
     */
    private int videoState;
    /**
     * 视频的文件md5码
     */
    private String videoMd5;
    /**
     * 视频缩略图的文件路径
     */
    private String videoThumbnailPath;
    /**
     * 视频缩略图的文件夹路径
     */
    private String videoThumbnailWebPath;
    /**
     * 视频缩略图的文件名称
     */
    private String videoThumbnailName;
    /**
     * 视频缩略图的上传状态；0,未开始上传缩略图，-1：失败，1：成功
     */
    private int videoThumbnailState;
    /**
     * 微课数据的上传状态
     */
    private int weikeDataUploaderState;

    /**
     * The creation time is a long whose unit is not fixed here; it reads 0 until set.
     */
    public long getWeikeCreatTime() {
        return weikeCreatTime;
    }

    public void setWeikeCreatTime(long weikeCreatTime) {
        this.weikeCreatTime = weikeCreatTime;
    }

    public String getWeikeRemark() {
        return weikeRemark;
    }

    public void setWeikeRemark(String weikeRemark) {
        this.weikeRemark = weikeRemark;
    }

    public String getWeikeDisplayName() {
        return weikeDisplayName;
    }

    public void setWeikeDisplayName(String weikeDisplayName) {
        this.weikeDisplayName = weikeDisplayName;
    }

    /**
     * Only 1 (shared by another user) and 2 (recorded by this user) are documented. An unset
     * entity reads 0, which matches neither.
     */
    public int getWeikeIsshare() {
        return weikeIsshare;
    }

    public void setWeikeIsshare(int weikeIsshare) {
        this.weikeIsshare = weikeIsshare;
    }

    /**
     * 1 means fully recorded and 0 means not. Since 0 is also the default, a fresh entity reads as
     * not fully recorded until set.
     */
    public int getWeikeState() {
        return weikeState;
    }

    public void setWeikeState(int weikeState) {
        this.weikeState = weikeState;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getVideoName() {
        return videoName;
    }

    public void setVideoName(String videoName) {
        this.videoName = videoName;
    }

    public String getVideoPath() {
        return videoPath;
    }

    public void setVideoPath(String videoPath) {
        this.videoPath = videoPath;
    }

    /**
     * Size is a long, so values past the int limit of 2147483647 are held without overflow.
     */
    public long getVideoSize() {
        return videoSize;
    }

    public void setVideoSize(long videoSize) {
        this.videoSize = videoSize;
    }

    public long getVideoTarget() {
        return videoTarget;
    }

    public void setVideoTarget(long videoTarget) {
        this.videoTarget = videoTarget;
    }

    /**
     * Uses 0 for not uploaded, 1 for uploaded and 2 for failed. A new entity starts at 0, the
     * not-yet-uploaded value.
     */
    public int getVideoState() {
        return videoState;
    }

    public void setVideoState(int videoState) {
        this.videoState = videoState;
    }

    /**
     * The md5 is stored as given; no hash is computed here from videoPath.
     */
    public String getVideoMd5() {
        return videoMd5;
    }

    public void setVideoMd5(String videoMd5) {
        this.videoMd5 = videoMd5;
    }

    /**
     * The thumbnail's file path, folder path and file name are three separate fields. Nothing here
     * builds one from the others or checks that they agree.
     */
    public String getVideoThumbnailPath() {
        return videoThumbnailPath;
    }

    public void setVideoThumbnailPath(String videoThumbnailPath) {
        this.videoThumbnailPath = videoThumbnailPath;
    }

    public String getVideoThumbnailWebPath() {
        return videoThumbnailWebPath;
    }

    public void setVideoThumbnailWebPath(String videoThumbnailWebPath) {
        this.videoThumbnailWebPath = videoThumbnailWebPath;
    }

    public String getVideoThumbnailName() {
        return videoThumbnailName;
    }

    public void setVideoThumbnailName(String videoThumbnailName) {
        this.videoThumbnailName = videoThumbnailName;
    }

    /**
     * The thumbnail URL is kept apart from the three thumbnail path fields and is not derived from
     * them.
     */
    public String getVideoThumbnailUrl() {
        return videoThumbnailUrl;
    }

    public void setVideoThumbnailUrl(String videoThumbnailUrl) {
        this.videoThumbnailUrl = videoThumbnailUrl;
    }

    /**
     * Thumbnail upload has its own scale: 0 not started, -1 failed, 1 succeeded. Its failure code
     * therefore differs from videoState's 2, so compare each status only against its own codes.
     */
    public int getVideoThumbnailState() {
        return videoThumbnailState;
    }

    public void setVideoThumbnailState(int videoThumbnailState) {
        this.videoThumbnailState = videoThumbnailState;
    }

    /**
     * Its codes are not documented in this class; like the other status fields, it defaults to 0.
     */
    public int getWeikeDataUploaderState() {
        return weikeDataUploaderState;
    }

    public void setWeikeDataUploaderState(int weikeDataUploaderState) {
        this.weikeDataUploaderState = weikeDataUploaderState;
    }
}
