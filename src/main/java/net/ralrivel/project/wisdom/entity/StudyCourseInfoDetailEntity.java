/*
 * Course detail: name, summary, watched length and required video length as longs, the most recent
 * video, a teacher list and a topic list whose topics each hold their own video list. Every field
 * is read-only through getters.
 */
package net.ralrivel.project.wisdom.entity;

import java.util.List;

import net.ralrivel.project.corelib.entity.CommonEntity;

public class StudyCourseInfoDetailEntity extends CommonEntity {
    private String courseName;
    private String courseSummary;
    private long courseWatchLength;
    /**
     * Null when unset, so callers check it before reading the video's fields.
     */
    private StudyCourseVideoListEntity recentVideo;
    private long requiredVideoLength;
    private List<StudyCourseTeacherListEntity> teacherList;
    private List<StudyCourseListDetailEntity> topicList;

    public String getCourseName() {
        return courseName;
    }

    public String getCourseSummary() {
        return courseSummary;
    }

    public long getCourseWatchLength() {
        return courseWatchLength;
    }

    public StudyCourseVideoListEntity getRecentVideo() {
        return recentVideo;
    }

    public long getRequiredVideoLength() {
        return requiredVideoLength;
    }

    public List<StudyCourseTeacherListEntity> getTeacherList() {
        return teacherList;
    }

    public List<StudyCourseListDetailEntity> getTopicList() {
        return topicList;
    }
}
