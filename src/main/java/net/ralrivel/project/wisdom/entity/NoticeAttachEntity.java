/*
 * Describes one notice attachment: name, size, file type, creator and time, thumbnail, remote and
 * local URLs, the notice it belongs to and an addButton flag. Every field except resId can be read
 * and written. Equality and hashing key on localUrl when either side has one and on id otherwise.
 */
package net.ralrivel.project.wisdom.entity;

import java.util.Date;

import net.ralrivel.project.corelib.entity.CommonEntity;

public class NoticeAttachEntity extends CommonEntity {
    private String asyCode;
    private String attachName;
    private long attachSize;
    private Date createTime;
    private String createUser;
    private int fileType;
    private String id;
    private int isLocal;
    private String localUrl;
    private String noticeId;
    private String thumbnail;
    private String url;
    private boolean addButton;
    private String resId;

    public String getAsyCode() {
        return asyCode;
    }

    public void setAsyCode(String asyCode) {
        this.asyCode = asyCode;
    }

    public String getAttachName() {
        return attachName;
    }

    public void setAttachName(String attachName) {
        this.attachName = attachName;
    }

    public long getAttachSize() {
        return attachSize;
    }

    public void setAttachSize(long attachSize) {
        this.attachSize = attachSize;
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

    public int getFileType() {
        return fileType;
    }

    public void setFileType(int fileType) {
        this.fileType = fileType;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public int getIsLocal() {
        return isLocal;
    }

    public void setIsLocal(int isLocal) {
        this.isLocal = isLocal;
    }

    public String getLocalUrl() {
        return localUrl;
    }

    public void setLocalUrl(String localUrl) {
        this.localUrl = localUrl;
    }

    public String getNoticeId() {
        return noticeId;
    }

    public void setNoticeId(String noticeId) {
        this.noticeId = noticeId;
    }

    public String getThumbnail() {
        return thumbnail;
    }

    public void setThumbnail(String thumbnail) {
        this.thumbnail = thumbnail;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public boolean isAddButton() {
        return addButton;
    }

    public void setAddButton(boolean addButton) {
        this.addButton = addButton;
    }

    public void setResId(String resId) {
        this.resId = resId;
    }

    /** 本地附件以本地路径判定为同一附件，已上传的附件以id判定；列表的contains/remove依赖于此 */
    @Override
    public boolean equals(Object o) {
        // The same reference is always equal, which also makes an entry with neither key equal to
        // itself.
        if (this == o) {
            return true;
        }
        // instanceof also rejects null, so equals(null) returns false.
        if (!(o instanceof NoticeAttachEntity)) {
            return false;
        }
        NoticeAttachEntity other = (NoticeAttachEntity) o;
        // If either side has a localUrl, ids are ignored. For example, an entry with localUrl
        // "/a.jpg" and id "1" is not equal to one with no localUrl and id "1".
        if (localUrl != null || other.localUrl != null) {
            return localUrl != null && localUrl.equals(other.localUrl);
        }
        // Both localUrls are null here. Two distinct entries with null ids are unequal.
        return id != null && id.equals(other.id);
    }

    /**
     * Hashes the same key that equals compares, so equal entries give equal hashes. localUrl and
     * id must not change while the entry is in a hash-based set or map, or it stays filed under
     * the old hash.
     */
    @Override
    public int hashCode() {
        if (localUrl != null) {
            return localUrl.hashCode();
        }
        // Entries with neither key all hash to 0. This is allowed because equals still tells them
        // apart by reference.
        return id != null ? id.hashCode() : 0;
    }
}
