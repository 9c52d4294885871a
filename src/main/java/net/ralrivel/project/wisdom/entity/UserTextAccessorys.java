/*
 * Attachment record whose values go in through setters: name, attach name, size, type, id,
 * resource id, local and remote urls, and a creation Date. The class declares no getters, so its
 * own methods give no way to read these values back. It has the same field names as
 * UploadFileEntity except fileUrl.
 */
package net.ralrivel.project.wisdom.entity;

import java.util.Date;

import net.ralrivel.project.corelib.entity.CommonEntity;

public class UserTextAccessorys extends CommonEntity {
    private String attachName;
    private int attachSize;
    private Date createTime;
    private int fileType;
    private String id;
    private String localUrl;
    private String resId;
    private String name;
    private String url;

    public void setAttachName(String attachName) {
        this.attachName = attachName;
    }

    public void setAttachSize(int attachSize) {
        this.attachSize = attachSize;
    }

    public void setCreateTime(Date createTime) {
        this.createTime = createTime;
    }

    public void setFileType(int fileType) {
        this.fileType = fileType;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setLocalUrl(String localUrl) {
        this.localUrl = localUrl;
    }

    public void setResId(String resId) {
        this.resId = resId;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
