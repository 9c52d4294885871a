package net.ralrivel.project.wisdom.entity;

import net.ralrivel.project.corelib.entity.CommonEntity;

public class QuestionListEntity extends CommonEntity {
    private int answerNum;
    private String content;
    private String createTime;
    private String fileUrl;
    private String id;
    private String imageUrl;
    private int layoutType;
    private String realName;
    private String userId;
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

    public String getFileUrl() {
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
}
