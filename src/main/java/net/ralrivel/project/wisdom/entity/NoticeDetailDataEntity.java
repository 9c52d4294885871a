/*
 * Read-only detail of one notice: content and its type code, author, creation time, location, sign
 * requirement, read, send and sign counts, title, URL, voice length and attachments.
 */
package net.ralrivel.project.wisdom.entity;

import java.util.ArrayList;
import java.util.Date;

import net.ralrivel.project.corelib.entity.CommonEntity;

public class NoticeDetailDataEntity extends CommonEntity {
    /**
     * attachCount is separate from attachList; nothing here keeps it equal to the list size, so
     * each can be read on its own.
     */
    private int attachCount;
    /**
     * Declared as ArrayList, not List. The getter returns the stored reference, so callers that
     * modify it change this object's list.
     */
    private ArrayList<NoticeAttachEntity> attachList;
    private String author;
    private String content;
    private int contentType;
    private Date createTime;
    private String location;
    private int needSign;
    private int readNum;
    private int sendNum;
    private int signNum;
    private String title;
    private String url;
    private int voiceLength;

    public int getAttachCount() {
        return attachCount;
    }

    public ArrayList<NoticeAttachEntity> getAttachList() {
        return attachList;
    }

    public String getAuthor() {
        return author;
    }

    public String getContent() {
        return content;
    }

    public int getContentType() {
        return contentType;
    }

    public Date getCreateTime() {
        return createTime;
    }

    public String getLocation() {
        return location;
    }

    public int getNeedSign() {
        return needSign;
    }

    public int getReadNum() {
        return readNum;
    }

    public int getSendNum() {
        return sendNum;
    }

    public int getSignNum() {
        return signNum;
    }

    public String getTitle() {
        return title;
    }

    public String getUrl() {
        return url;
    }

    public int getVoiceLength() {
        return voiceLength;
    }
}
