/*
 * One question with its author, content, creation time, delete flag, attached file URLs, answer
 * count, and the answers as QuestionListEntity items.
 */
package net.ralrivel.project.wisdom.entity;

import java.util.List;
import net.ralrivel.project.corelib.entity.CommonEntity;

public class AskIndexEntity extends CommonEntity {

    /**
     * answerNum is stored apart from questionAnswerList, so this class does not keep the count in
     * step with the list size.
     */
    private int answerNum;
    private String content;
    private String createTime;
    private boolean delFlag;
    private String id;
    private String userId;
    private String imageUrl;
    private String realName;
    /**
     * fileUrl holds a list of URL strings and stays null if never set.
     */
    private List<String> fileUrl;
    private List<QuestionListEntity> questionAnswerList;

    public int getAnswerNum() {
        return answerNum;
    }

    public String getContent() {
        return content;
    }

    public String getCreateTime() {
        return createTime;
    }

    public boolean isDelFlag() {
        return delFlag;
    }

    public String getId() {
        return id;
    }

    public String getUserId() {
        return userId;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public String getRealName() {
        return realName;
    }

    public List<String> getFileUrl() {
        return fileUrl;
    }

    public List<QuestionListEntity> getQuestionAnswerList() {
        return questionAnswerList;
    }
}
