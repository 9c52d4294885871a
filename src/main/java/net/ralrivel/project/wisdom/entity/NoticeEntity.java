/*
 * One notice record: id, title, content and content type, author and avatar, creator and creation
 * time, read, sign and release codes and counts, a resource id, URL, voice length, a sequence and
 * attachment count and size. Most fields can be reset in code. author, avatar, readNum, sendNum,
 * senderThumb and signNum have only getters, while sequence and attachSize have only setters.
 */
package net.ralrivel.project.wisdom.entity;

import java.util.Date;

import net.ralrivel.project.corelib.entity.CommonEntity;

public class NoticeEntity extends CommonEntity {
    private int attachCount;
    private String author;
    private String avatar;
    private String content;
    private int contentType;
    /**
     * java.util.Date is mutable, and the getter and setter pass the same object, so changing it
     * outside also changes this notice.
     */
    private Date createTime;
    private String createUser;
    private String id;
    /**
     * isLocalVoice, needSign, readFlag, releaseState and signFlag are int codes that are 0 until
     * set. No constants are referenced here, so their meaning comes from callers.
     */
    private int isLocalVoice;
    private int needSign;
    private int readFlag;
    /**
     * readNum, sendNum and signNum have no setters, so code cannot update them in place; they keep
     * whatever was filled in, or 0.
     */
    private int readNum;
    private int releaseState;
    private String resId;
    private int sendNum;
    private String senderThumb;
    private int signFlag;
    private int signNum;
    private String title;
    private int type;
    private String url;
    private int voiceLength;
    /**
     * sequence and attachSize can be set but not read through this class.
     */
    private int sequence;
    /**
     * A long, like NoticeAttachEntity.attachSize, so totals above Integer.MAX_VALUE fit.
     */
    private long attachSize;

    public int getAttachCount() {
        return attachCount;
    }

    /**
     * attachCount is not tied to any list here; callers set it directly.
     */
    public void setAttachCount(int attachCount) {
        this.attachCount = attachCount;
    }

    public String getAuthor() {
        return author;
    }

    public String getAvatar() {
        return avatar;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public int getContentType() {
        return contentType;
    }

    public void setContentType(int contentType) {
        this.contentType = contentType;
    }

    public Date getCreateTime() {
        return createTime;
    }

    public void setCreateTime(Date createTime) {
        this.createTime = createTime;
    }

    public String getCreateUser() {
        return createUser;
    }

    public void setCreateUser(String createUser) {
        this.createUser = createUser;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public int getIsLocalVoice() {
        return isLocalVoice;
    }

    public void setIsLocalVoice(int isLocalVoice) {
        this.isLocalVoice = isLocalVoice;
    }

    public int getNeedSign() {
        return needSign;
    }

    public void setNeedSign(int needSign) {
        this.needSign = needSign;
    }

    public int getReadFlag() {
        return readFlag;
    }

    public void setReadFlag(int readFlag) {
        this.readFlag = readFlag;
    }

    public int getReadNum() {
        return readNum;
    }

    public int getReleaseState() {
        return releaseState;
    }

    public void setReleaseState(int releaseState) {
        this.releaseState = releaseState;
    }

    public String getResId() {
        return resId;
    }

    public void setResId(String resId) {
        this.resId = resId;
    }

    public int getSendNum() {
        return sendNum;
    }

    public String getSenderThumb() {
        return senderThumb;
    }

    public int getSignFlag() {
        return signFlag;
    }

    public void setSignFlag(int signFlag) {
        this.signFlag = signFlag;
    }

    public int getSignNum() {
        return signNum;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public int getVoiceLength() {
        return voiceLength;
    }

    public void setVoiceLength(int voiceLength) {
        this.voiceLength = voiceLength;
    }

    public void setSequence(int sequence) {
        this.sequence = sequence;
    }

    public void setAttachSize(long attachSize) {
        this.attachSize = attachSize;
    }
}
