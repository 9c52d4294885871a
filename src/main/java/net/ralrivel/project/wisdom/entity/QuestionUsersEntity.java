/*
 * Links an interaction id to realNames, which is a single String rather than a list.
 */
package net.ralrivel.project.wisdom.entity;

import net.ralrivel.project.corelib.entity.CommonEntity;

public class QuestionUsersEntity extends CommonEntity {
    private String interactionId;
    private String realNames;

    public String getInteractionId() {
        return interactionId;
    }

    public String getRealNames() {
        return realNames;
    }
}
