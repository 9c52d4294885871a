package net.ralrivel.project.wisdom.entity;

import java.util.List;

import net.ralrivel.project.corelib.entity.CommonEntity;

public class StudyCourseInfoDetailEntity extends CommonEntity {
    private String courseName;
    private String courseSummary;
    private String courseWatchLength;
    private String recentVideo;
    private String requiredVideoLength;
    private List<StudyCourseTeacherListEntity> teacherList;
    private String topicList;

    public String getCourseName() {
        return courseName;
    }

    public String getCourseSummary() {
        return courseSummary;
    }

    public String getCourseWatchLength() {
        return courseWatchLength;
    }

    public String getRecentVideo() {
        return recentVideo;
    }

    public String getRequiredVideoLength() {
        return requiredVideoLength;
    }

    public List<StudyCourseTeacherListEntity> getTeacherList() {
        return teacherList;
    }

    public String getTopicList() {
        return topicList;
    }
}
