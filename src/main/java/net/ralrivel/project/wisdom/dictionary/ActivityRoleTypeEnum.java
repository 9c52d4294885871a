/*
 * Activity role types as IDictionary entries: Organizer has value 1 and Participant has value 2,
 * each with a display label.
 */
package net.ralrivel.project.wisdom.dictionary;

/**
 * @Comment 活动角色类型
 */
public enum ActivityRoleTypeEnum implements IDictionary {
    Organizer(1, "组织者"),
    Participant(2, "参与者");

    private int value;
    private String label;

    private ActivityRoleTypeEnum(int value, String label){
        this.value = value;
        this.label = label;
    }

    @Override
    public int getValue() {
        return this.value;
    }

    @Override
    public String getLabel() {
        return this.label;
    }
}
