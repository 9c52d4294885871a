/*
 * Course outline result holding the top-level topic nodes, the activity nodes, the last course
 * activity and an int videoDragControlled, all read-only.
 */
package net.ralrivel.project.wisdom.entity;

import java.util.List;

import net.ralrivel.project.corelib.entity.CommonEntity;

public class TopicNodeResultEntity extends CommonEntity {
    private List<ActivityNodeEntity> activityNodes;
    private CourseActivityEntity lastCourseActivity;
    private List<TopicNodeEntity> topicNodes;
    /**
     * Plain int that reads 0 when absent. This class does not define which values it may take.
     */
    private int videoDragControlled;

    public List<ActivityNodeEntity> getActivityNodes() {
        return activityNodes;
    }

    public CourseActivityEntity getLastCourseActivity() {
        return lastCourseActivity;
    }

    public List<TopicNodeEntity> getTopicNodes() {
        return topicNodes;
    }

    public int getVideoDragControlled() {
        return videoDragControlled;
    }
}
