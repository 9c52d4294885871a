/*
 * Groups the DiscussListEntity items of one course version under that version's name. Both fields
 * are read-only.
 */
package net.ralrivel.project.wisdom.entity;

import java.util.List;

import net.ralrivel.project.corelib.entity.CommonEntity;

public class TopicDiscussEntity extends CommonEntity {
    private String courseVersionName;
    private List<DiscussListEntity> discussList;

    public String getCourseVersionName() {
        return courseVersionName;
    }

    public List<DiscussListEntity> getDiscussList() {
        return discussList;
    }
}
