/*
 * Describes an uploaded file: size, type, ids, names, several urls and a creation Date. It has the
 * same field names as UserTextAccessorys plus fileUrl. Here attachSize, fileType, fileUrl, id,
 * name and url can be read back, while attachName, localUrl, resId and createTime have only
 * setters. attachSize is an int, so no size above Integer.MAX_VALUE can be held.
 */
package net.ralrivel.project.wisdom.entity;

import java.util.Date;

import net.ralrivel.project.corelib.entity.CommonEntity;

public class UploadFileEntity extends CommonEntity {
    private int attachSize;
    private int fileType;
    private String fileUrl;
    private String id;
    private String name;
    private String url;
    private String attachName;
    private String localUrl;
    private String resId;
    private Date createTime;

    public int getAttachSize() {
        return attachSize;
    }

    public void setAttachSize(int attachSize) {
        this.attachSize = attachSize;
    }

    public int getFileType() {
        return fileType;
    }

    public void setFileType(int fileType) {
        this.fileType = fileType;
    }

    public String getFileUrl() {
        return fileUrl;
    }

    public void setFileUrl(String fileUrl) {
        this.fileUrl = fileUrl;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public void setAttachName(String attachName) {
        this.attachName = attachName;
    }

    public void setLocalUrl(String localUrl) {
        this.localUrl = localUrl;
    }

    public void setResId(String resId) {
        this.resId = resId;
    }

    public void setCreateTime(Date createTime) {
        this.createTime = createTime;
    }
}
