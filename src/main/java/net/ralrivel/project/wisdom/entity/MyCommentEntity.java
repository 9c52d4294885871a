/*
 * Holds a peer-assessment end time and a system time, both as unparsed strings, together with a
 * list of homework review entries.
 */
package net.ralrivel.project.wisdom.entity;

import java.util.List;

import net.ralrivel.project.corelib.entity.CommonEntity;

public class MyCommentEntity extends CommonEntity{

    /**
     * Both times are plain strings; nothing here parses or compares them, so any ordering between
     * them is left to the caller.
     */
    private String peerAssessmentEndTime;

    private String systemTime;

    private List<HomeworkListReviewEntity> reviewList;

    public String getPeerAssessmentEndTime() {
        return peerAssessmentEndTime;
    }

    public void setPeerAssessmentEndTime(String peerAssessmentEndTime) {
        this.peerAssessmentEndTime = peerAssessmentEndTime;
    }

    public String getSystemTime() {
        return systemTime;
    }

    public void setSystemTime(String systemTime) {
        this.systemTime = systemTime;
    }

    public List<HomeworkListReviewEntity> getReviewList() {
        return reviewList;
    }

    public void setReviewList(List<HomeworkListReviewEntity> reviewList) {
        this.reviewList = reviewList;
    }
}
