/*
 * Read-only pair of identifiers, a resource id and an assessment id, with no setters.
 */
package net.ralrivel.project.wisdom.entity;

import net.ralrivel.project.corelib.entity.CommonEntity;

public class DiscussionBeforeDataIdEntity extends CommonEntity {

    private String resourceId;
    private String assessmentId;

    public String getResourceId() {
        return resourceId;
    }

    public String getAssessmentId() {
        return assessmentId;
    }
}
