package net.ralrivel.project.wisdom.entity;

import net.ralrivel.project.corelib.entity.CommonEntity;

public class TopicDiscussEntity extends CommonEntity {
    private String courseVersionName;
    private String discussList;

    public String getCourseVersionName() {
        return courseVersionName;
    }

    public String getDiscussList() {
        return discussList;
    }
}
