/*
 * Mutable entry in a list of questions, holding the poster's user id, real name and image, the
 * content, a create time, attached file URLs, an answer count, a layout type and a deletion flag.
 * Every field has a setter that stores its argument without checks. The file URL list is kept by
 * reference, so later changes to the list that was passed in show here.
 */
package net.ralrivel.project.wisdom.entity;

import java.util.List;

import net.ralrivel.project.corelib.entity.CommonEntity;

public class QuestionListEntity extends CommonEntity {
    /**
     * answerNum is stored on its own and is not tied to any list of answers in this class.
     */
    private int answerNum;
    private String content;
    private String createTime;
    private List<String> fileUrl;
    private String id;
    private String imageUrl;
    /**
     * layoutType accepts any int; no range is enforced here.
     */
    private int layoutType;
    private String realName;
    private String userId;
    /**
     * delFlag starts false until setDelFlag(true) is called.
     */
    private boolean delFlag;

    public int getAnswerNum() {
        return answerNum;
    }

    public String getContent() {
        return content;
    }

    public String getCreateTime() {
        return createTime;
    }

    public List<String> getFileUrl() {
        return fileUrl;
    }

    public String getId() {
        return id;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public int getLayoutType() {
        return layoutType;
    }

    public void setLayoutType(int layoutType) {
        this.layoutType = layoutType;
    }

    public String getRealName() {
        return realName;
    }

    public String getUserId() {
        return userId;
    }

    public boolean isDelFlag() {
        return delFlag;
    }

    public void setAnswerNum(int answerNum) {
        this.answerNum = answerNum;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public void setFileUrl(List<String> fileUrl) {
        this.fileUrl = fileUrl;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public void setRealName(String realName) {
        this.realName = realName;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public void setDelFlag(boolean delFlag) {
        this.delFlag = delFlag;
    }
}
