/*
 * Holds one interview record: the id, a name, a draft count, and the talk time, address and
 * contact way as strings, plus quiz categories as ConsultingAskQuestionInfoEntity and feedback as
 * DescriptionEntity. Each accessor only reads or writes its own field, so nothing is checked or
 * derived. contactWay has accessors like the other fields, although the class comment sample does
 * not list it.
 */
package net.ralrivel.project.wisdom.entity;

import java.util.List;

import net.ralrivel.project.corelib.entity.CommonEntity;

/**
 * 查询面试信息，我要约面试，老师安排面试实体
 *
 */
public class CheckInterViewResultEntity extends CommonEntity {
    /**
     * id : 59
     * quizName : 面试
     * draftTimes : 3
     * talkTime : 周一
     * address : 美国
     * quizInfoList : [{"quizGuideResult":1,"quizCategoryIdentity":1,"quizCategoryName":"1"},{"quizGuideResult":1,"quizCategoryIdentity":2,"quizCategoryName":"26655"}]
     * descriptionList : [{"solutionState":1,"quizResultIdentity":"1","applyTo":5,"remark":"1"},{"solutionState":1,"quizResultIdentity":"2","applyTo":5,"remark":"2"}]
     */

    private String id;
    private String quizName;
    /**
     * Primitive int, so an unset draft count reads 0.
     */
    private int draftTimes;
    /**
     * Kept as free text, such as the weekday in the class comment sample, and not parsed into a
     * date or time.
     */
    private String talkTime;
    private String address;
    private String contactWay;
    /**
     * Uses the same item type as the quizCategoryList in ConsultingAskQuestionEntity.
     */
    private List<ConsultingAskQuestionInfoEntity> quizInfoList;
    private List<DescriptionEntity> descriptionList;



    /**
     * Stores the reference given, so the caller and this entity share one list.
     */
    public void setQuizInfoList(List<ConsultingAskQuestionInfoEntity> quizInfoList) {
        this.quizInfoList = quizInfoList;
    }

    public List<ConsultingAskQuestionInfoEntity> getQuizInfoList() {
        return quizInfoList;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setDraftTimes(int draftTimes) {
        this.draftTimes = draftTimes;
    }

    public String getId() {
        return id;
    }

    public int getDraftTimes() {
        return draftTimes;
    }

    public void setQuizName(String quizName) {
        this.quizName = quizName;
    }

    public String getQuizName() {
        return quizName;
    }

    public void setTalkTime(String talkTime) {
        this.talkTime = talkTime;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public void setContactWay(String contactWay) {
        this.contactWay = contactWay;
    }

    public void setDescriptionList(List<DescriptionEntity> descriptionList) {
        this.descriptionList = descriptionList;
    }

    public String getTalkTime() {
        return talkTime;
    }

    public String getAddress() {
        return address;
    }

    public String getContactWay() {
        return contactWay;
    }

    public List<DescriptionEntity> getDescriptionList() {
        return descriptionList;
    }
}
