/*
 * A study note with id, author user id and real name, content, creation time string, image path,
 * course activity name, anchor text and flag, a shared flag, and a nested chapter, section and
 * subsection path. Every field is read-only through getters.
 */
package net.ralrivel.project.wisdom.entity;

import java.io.Serializable;

import net.ralrivel.project.corelib.entity.CommonEntity;

public class StudyNoteItemEntity extends CommonEntity {
    private String anchor;
    /**
     * Held apart from the anchor string; nothing here ties its value to whether anchor is set.
     */
    private int anchorFlag;
    private String content;
    private String courseActivityName;
    /**
     * Null when absent, so getCourseTopicPathData can return null and callers must check it.
     */
    private CourseTopicPathDataBean courseTopicPathData;
    private String createTime;
    private String id;
    private String imagePath;
    private String realName;
    private int shared;
    private String userId;

    public String getAnchor() {
        return anchor;
    }

    public int getAnchorFlag() {
        return anchorFlag;
    }

    public String getContent() {
        return content;
    }

    public String getCourseActivityName() {
        return courseActivityName;
    }

    public CourseTopicPathDataBean getCourseTopicPathData() {
        return courseTopicPathData;
    }

    public String getCreateTime() {
        return createTime;
    }

    public String getId() {
        return id;
    }

    public String getImagePath() {
        return imagePath;
    }

    public String getRealName() {
        return realName;
    }

    public int getShared() {
        return shared;
    }

    public String getUserId() {
        return userId;
    }

    /**
     * Static and Serializable, so it holds no outer-instance reference; its three names run from
     * chapter down to subsection, and any may be null.
     */
    public static class CourseTopicPathDataBean implements Serializable {
        private String chapterName;
        private String sectionName;
        private String subsectionName;

        public String getChapterName() {
            return chapterName;
        }

        public String getSectionName() {
            return sectionName;
        }

        public String getSubsectionName() {
            return subsectionName;
        }
    }
}
