/*
 * Names one course activity by its id, its course activity name and a separate activity name.
 * Because it is Serializable and has only String fields, an instance can be written by Java
 * serialization as a whole.
 */
package net.ralrivel.project.wisdom.entity;

import java.io.Serializable;

/**
 *  分章节活动名称实体类
 *
 */
public class CourseActivityEntity implements Serializable{
    /**
     * 课程活动id
     */
    private String courseActivityId;
    /**
     * 课程活动名称
     */
    private String courseActivityName;
    /**
     * 活动名称
     */
    private String activityName;

    public String getCourseActivityId() {
        return courseActivityId;
    }

    public void setCourseActivityId(String courseActivityId) {
        this.courseActivityId = courseActivityId;
    }

    public String getCourseActivityName() {
        return courseActivityName;
    }

    public void setCourseActivityName(String courseActivityName) {
        this.courseActivityName = courseActivityName;
    }

    /**
     * activityName is kept apart from courseActivityName, and neither accessor falls back to the
     * other when one is null.
     */
    public String getActivityName() {
        return activityName;
    }

    public void setActivityName(String activityName) {
        this.activityName = activityName;
    }
}
