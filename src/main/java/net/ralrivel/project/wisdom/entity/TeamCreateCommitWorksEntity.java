/*
 * Carries one works submission for team creation (a name, a description, a list of attachment
 * entries and a list of label codes), each stored as given and returned through plain accessors
 * with no checking or copying.
 */
package net.ralrivel.project.wisdom.entity;

import java.util.List;

import net.ralrivel.project.corelib.entity.CommonEntity;

public class TeamCreateCommitWorksEntity extends CommonEntity {
    private String name;
    private String description;
    /**
     * The getter returns the same list instance the setter received, so the caller and this object
     * share it; it stays null until set, so readers must handle null as well as empty.
     */
    private List<TeamCreateUploadWorksEntity> activityWorkAttachmentJsonList;
    private List<String> workLabelCodes;

    public void setName(String name) {
        this.name = name;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setActivityWorkAttachmentJsonList(List<TeamCreateUploadWorksEntity> activityWorkAttachmentJsonList) {
        this.activityWorkAttachmentJsonList = activityWorkAttachmentJsonList;
    }

    public void setWorkLabelCodes(List<String> workLabelCodes) {
        this.workLabelCodes = workLabelCodes;
    }

    public String getName() {
        return name;
    }

    public String getDescription() {
        return description;
    }

    public List<TeamCreateUploadWorksEntity> getActivityWorkAttachmentJsonList() {
        return activityWorkAttachmentJsonList;
    }

    public List<String> getWorkLabelCodes() {
        return workLabelCodes;
    }
}
