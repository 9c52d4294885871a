/*
 * One discussion-list entry with fields for user, main id, author, content, times, course version
 * and activity, image, name, remark and reply count. Only layoutType, name, startTime and remark
 * have setters; the rest are read-only.
 */
package net.ralrivel.project.wisdom.entity;

import net.ralrivel.project.corelib.entity.CommonEntity;

public class DiscussListEntity extends CommonEntity {

    /**
     * layoutType is an int with a setter, so a caller can assign it after the entry is built; it
     * reads 0 until set.
     */
    private int layoutType;
    private int valid;
    private String userId;
    private String mainId;
    private String realName;
    private String content;
    private String createTime;
    private String courseVersionId;
    private String courseActivityId;
    private String imageUrl;
    private String name;
    /**
     * startTime and createTime are both strings, so comparing them orders by text, not by time,
     * unless they are parsed.
     */
    private String startTime;
    private String remark;
    private String replyNum;

    public int getLayoutType() {
        return layoutType;
    }

    public void setLayoutType(int layoutType) {
        this.layoutType = layoutType;
    }

    public int getValid() {
        return valid;
    }

    public String getUserId() {
        return userId;
    }

    public String getMainId() {
        return mainId;
    }

    public String getRealName() {
        return realName;
    }

    public String getContent() {
        return content;
    }

    public String getCreateTime() {
        return createTime;
    }

    public String getCourseVersionId() {
        return courseVersionId;
    }

    public String getCourseActivityId() {
        return courseActivityId;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getStartTime() {
        return startTime;
    }

    public void setStartTime(String startTime) {
        this.startTime = startTime;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public String getReplyNum() {
        return replyNum;
    }
}
