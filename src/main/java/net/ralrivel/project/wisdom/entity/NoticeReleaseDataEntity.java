/*
 * Collects the state of a notice being released: title, text, author, location, sign requirement,
 * content type, attachments with their count, size and local and uploaded totals, chosen
 * receivers, an old notice id, and voice data with two flags. Every field has a setter, so the
 * object is filled step by step. author and isLocalVoiceFinish can be written but not read here.
 */
package net.ralrivel.project.wisdom.entity;

import java.util.ArrayList;

import net.ralrivel.project.corelib.entity.CommonEntity;

public class NoticeReleaseDataEntity extends CommonEntity {
    /**
     * attachCount, localAttachTotalCount and uploadAttachTotalCount are independent ints. Nothing
     * here keeps them in step with attachList, so whoever changes the list must update them.
     */
    private int attachCount;
    /**
     * setAttachList keeps the caller's ArrayList rather than a copy, and getAttachList returns it,
     * so both sides share one list whose contains and remove use NoticeAttachEntity.equals.
     */
    private ArrayList<NoticeAttachEntity> attachList;
    /**
     * A long, so total sizes above Integer.MAX_VALUE still fit; nothing here adds it up.
     */
    private long attachSize;
    private int contentType;
    private String id;
    private int localAttachTotalCount;
    private String location;
    private int needSign;
    private String noticeContentTxt;
    /**
     * oldNoticeId and id are separate fields; nothing here copies one into the other.
     */
    private String oldNoticeId;
    /**
     * Holds the caller's receiver result object by reference.
     */
    private ChooseReceiverResultEntity receiverResult;
    private String title;
    private int uploadAttachTotalCount;
    private int voiceLength;
    /**
     * voiceLocalUrl and voiceUrl are both kept, and nothing here chooses between them. voiceLength
     * is an int that defaults to 0.
     */
    private String voiceLocalUrl;
    private String voiceUrl;
    /**
     * Both flags default to false. Only isLocalVoiceNotice has a getter, named
     * isLocalVoiceNotice(), while the setters keep the IsLocalVoice prefix.
     */
    private boolean isLocalVoiceFinish;
    private boolean isLocalVoiceNotice;
    private String author;

    public int getAttachCount() {
        return attachCount;
    }

    public void setAttachCount(int attachCount) {
        this.attachCount = attachCount;
    }

    public ArrayList<NoticeAttachEntity> getAttachList() {
        return attachList;
    }

    public void setAttachList(ArrayList<NoticeAttachEntity> attachList) {
        this.attachList = attachList;
    }

    public long getAttachSize() {
        return attachSize;
    }

    public void setAttachSize(long attachSize) {
        this.attachSize = attachSize;
    }

    public int getContentType() {
        return contentType;
    }

    public void setContentType(int contentType) {
        this.contentType = contentType;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public int getLocalAttachTotalCount() {
        return localAttachTotalCount;
    }

    public void setLocalAttachTotalCount(int localAttachTotalCount) {
        this.localAttachTotalCount = localAttachTotalCount;
    }

    public String getLocation() {
        return location;
    }

    public void setLocation(String location) {
        this.location = location;
    }

    public int getNeedSign() {
        return needSign;
    }

    public void setNeedSign(int needSign) {
        this.needSign = needSign;
    }

    public String getNoticeContentTxt() {
        return noticeContentTxt;
    }

    public void setNoticeContentTxt(String noticeContentTxt) {
        this.noticeContentTxt = noticeContentTxt;
    }

    public String getOldNoticeId() {
        return oldNoticeId;
    }

    public void setOldNoticeId(String oldNoticeId) {
        this.oldNoticeId = oldNoticeId;
    }

    public ChooseReceiverResultEntity getReceiverResult() {
        return receiverResult;
    }

    public void setReceiverResult(ChooseReceiverResultEntity receiverResult) {
        this.receiverResult = receiverResult;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public int getUploadAttachTotalCount() {
        return uploadAttachTotalCount;
    }

    public void setUploadAttachTotalCount(int uploadAttachTotalCount) {
        this.uploadAttachTotalCount = uploadAttachTotalCount;
    }

    public int getVoiceLength() {
        return voiceLength;
    }

    public void setVoiceLength(int voiceLength) {
        this.voiceLength = voiceLength;
    }

    public String getVoiceLocalUrl() {
        return voiceLocalUrl;
    }

    public void setVoiceLocalUrl(String voiceLocalUrl) {
        this.voiceLocalUrl = voiceLocalUrl;
    }

    public String getVoiceUrl() {
        return voiceUrl;
    }

    public void setVoiceUrl(String voiceUrl) {
        this.voiceUrl = voiceUrl;
    }

    public void setIsLocalVoiceFinish(boolean isLocalVoiceFinish) {
        this.isLocalVoiceFinish = isLocalVoiceFinish;
    }

    public void setIsLocalVoiceNotice(boolean isLocalVoiceNotice) {
        this.isLocalVoiceNotice = isLocalVoiceNotice;
    }

    public boolean isLocalVoiceNotice() {
        return isLocalVoiceNotice;
    }

    public void setAuthor(String author) {
        this.author = author;
    }
}
