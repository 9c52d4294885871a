/*
 * Read-only discussion item with a course activity id and name, a resource id and a reply count;
 * it is the element type of DiscussionDataEntity's list.
 */
package net.ralrivel.project.wisdom.entity;

import net.ralrivel.project.corelib.entity.CommonEntity;

public class DiscussionEntity extends CommonEntity {

    private String courseActivityId;
    private String resourceId;
    private String courseActivityName;
    private String replyNum;

    public String getCourseActivityId() {
        return courseActivityId;
    }

    public String getResourceId() {
        return resourceId;
    }

    public String getCourseActivityName() {
        return courseActivityName;
    }

    public String getReplyNum() {
        return replyNum;
    }
}
