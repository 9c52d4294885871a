/*
 * One selectable notice receiver, whether an organisation, a team or a user. It holds id, name,
 * image, org code and parent links, int checked and parent flags, a receive type, a target id, a
 * user count, and the notice and creator it belongs to. Identity rests on id alone, so two
 * separately built copies match in list lookups.
 */
package net.ralrivel.project.wisdom.entity;

import net.ralrivel.project.corelib.entity.CommonEntity;
import net.ralrivel.project.wisdom.dictionary.BooleanEnum;

public class NoticeChooseReceiverEntity extends CommonEntity {
    private String id;
    private String imgUrl;
    /** 未勾选为BooleanEnum.False（2）：选接收人的计数只跳过值为False的项 */
    private int isChecked = BooleanEnum.False.getValue();
    /**
     * isParent is kept as an int like isChecked, not a boolean, and defaults to 0.
     */
    private int isParent;
    private String name;
    private String orgCode;
    private String parentId;
    private String parentOrgCode;
    private String realName;
    private int receiveType;
    private String targetId;
    /**
     * userCount has a setter, so callers can store a count; nothing here derives it from other
     * fields.
     */
    private int userCount;
    private String noticeId;
    private String createUser;
    /**
     * Defaults to false and has only a setter.
     */
    private boolean isAvailable;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getImgUrl() {
        return imgUrl;
    }

    public void setImgUrl(String imgUrl) {
        this.imgUrl = imgUrl;
    }

    public int getIsChecked() {
        return isChecked;
    }

    public void setIsChecked(int isChecked) {
        this.isChecked = isChecked;
    }

    public int getIsParent() {
        return isParent;
    }

    public void setIsParent(int isParent) {
        this.isParent = isParent;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getOrgCode() {
        return orgCode;
    }

    public void setOrgCode(String orgCode) {
        this.orgCode = orgCode;
    }

    public String getParentId() {
        return parentId;
    }

    public void setParentId(String parentId) {
        this.parentId = parentId;
    }

    public String getParentOrgCode() {
        return parentOrgCode;
    }

    public void setParentOrgCode(String parentOrgCode) {
        this.parentOrgCode = parentOrgCode;
    }

    public String getRealName() {
        return realName;
    }

    public int getReceiveType() {
        return receiveType;
    }

    public void setReceiveType(int receiveType) {
        this.receiveType = receiveType;
    }

    public String getTargetId() {
        return targetId;
    }

    public void setTargetId(String targetId) {
        this.targetId = targetId;
    }

    public int getUserCount() {
        return userCount;
    }

    public void setUserCount(int userCount) {
        this.userCount = userCount;
    }

    public void setNoticeId(String noticeId) {
        this.noticeId = noticeId;
    }

    public String getNoticeId() {
        return noticeId;
    }

    public void setCreateUser(String createUser) {
        this.createUser = createUser;
    }

    public String getCreateUser() {
        return createUser;
    }

    public void setIsAvailable(boolean isAvailable) {
        this.isAvailable = isAvailable;
    }

    /** 同一接收人（组织、学习小组或用户）以id判定，列表的contains/indexOf/remove依赖于此 */
    @Override
    public boolean equals(Object o) {
        // The same reference is equal even when id is null.
        if (this == o) {
            return true;
        }
        // Rejects null and objects of any other class, so a NoticeReceiverOrgsEntity with the same
        // id never matches.
        if (!(o instanceof NoticeChooseReceiverEntity)) {
            return false;
        }
        NoticeChooseReceiverEntity other = (NoticeChooseReceiverEntity) o;
        // Only id is compared. Entries with id "7" but a different name or isChecked are equal, so
        // indexOf returns the first such entry. A null id equals nothing except the same object.
        return id != null && id.equals(other.id);
    }

    /**
     * Consistent with equals: equal ids give equal hashes and null ids share 0. id must not change
     * while the entry is in a hash-based set or map.
     */
    @Override
    public int hashCode() {
        return id != null ? id.hashCode() : 0;
    }
}
