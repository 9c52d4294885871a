/*
 * Pairs one CourseHomeworkData object with a list of homework review entries. Both are null until
 * set.
 */
package net.ralrivel.project.wisdom.entity;

import java.util.List;

import net.ralrivel.project.corelib.entity.CommonEntity;

public class MyScoreEntity extends CommonEntity{

    private CourseHomeworkData courseHomeworkData;

    /**
     * Uses the same element type as the review list in MyCommentEntity, so review entries have one
     * shape in both classes.
     */
    private List<HomeworkListReviewEntity> reviewList;

    public CourseHomeworkData getCourseHomeworkData() {
        return courseHomeworkData;
    }

    public void setCourseHomeworkData(CourseHomeworkData courseHomeworkData) {
        this.courseHomeworkData = courseHomeworkData;
    }

    public List<HomeworkListReviewEntity> getReviewList() {
        return reviewList;
    }

    public void setReviewList(List<HomeworkListReviewEntity> reviewList) {
        this.reviewList = reviewList;
    }
}
