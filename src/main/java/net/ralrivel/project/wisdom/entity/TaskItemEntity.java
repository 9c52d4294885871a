/*
 * Row summary of a task: id, title, category name, poster real name, image URL, delivery time
 * string, participant count and a recruit state code, all read-only.
 */
package net.ralrivel.project.wisdom.entity;

import net.ralrivel.project.corelib.entity.CommonEntity;

public class TaskItemEntity extends CommonEntity {
    private String deliveryTime;
    private String id;
    private String imageUrl;
    private int partakeNum;
    private String realName;
    /**
     * An int code with no meaning assigned in this class; it starts at 0.
     */
    private int recruitState;
    private String taskCategoryName;
    private String title;

    public String getDeliveryTime() {
        return deliveryTime;
    }

    public String getId() {
        return id;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public int getPartakeNum() {
        return partakeNum;
    }

    public String getRealName() {
        return realName;
    }

    public int getRecruitState() {
        return recruitState;
    }

    public String getTaskCategoryName() {
        return taskCategoryName;
    }

    public String getTitle() {
        return title;
    }
}
