/*
 * Full task detail: title, description, category name, poster real name, skills and reward text,
 * end and delivery time strings, a needed headcount, a registration state and a list of
 * attachments. Every field is read-only.
 */
package net.ralrivel.project.wisdom.entity;

import java.util.List;

import net.ralrivel.project.corelib.entity.CommonEntity;

public class TaskDetailContentEntity extends CommonEntity {
    private String deliveryTime;
    private String description;
    private String endTime;
    private int needNum;
    private String realName;
    private int registerState;
    /**
     * A string, so it may carry any text, not just an amount.
     */
    private String reward;
    private String skills;
    /**
     * getTaskAttachList returns this list itself, and it is null rather than empty if never
     * filled.
     */
    private List<TaskDetailAttachEntity> taskAttachList;
    private String taskCategoryName;
    private String title;

    public String getDeliveryTime() {
        return deliveryTime;
    }

    public String getDescription() {
        return description;
    }

    public String getEndTime() {
        return endTime;
    }

    public int getNeedNum() {
        return needNum;
    }

    public String getRealName() {
        return realName;
    }

    public int getRegisterState() {
        return registerState;
    }

    public String getReward() {
        return reward;
    }

    public String getSkills() {
        return skills;
    }

    public List<TaskDetailAttachEntity> getTaskAttachList() {
        return taskAttachList;
    }

    public String getTaskCategoryName() {
        return taskCategoryName;
    }

    public String getTitle() {
        return title;
    }
}
