/*
 * Marks an activity role as individual (code 1) or team (code 2); parse maps a code to its
 * constant, and getEnumValues lists both in declaration order.
 */
package net.ralrivel.project.wisdom.dictionary;

import java.util.Arrays;
import java.util.List;

/**
 * @Comment 课外活动角色标志类型
 */
public enum ExtraActivityRoleSignTypeEnum implements IDictionary {
    Personal(1, "个人"),
    Team(2, "团队");

    private int value;
    private String label;

    private ExtraActivityRoleSignTypeEnum(int value, String label){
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

    /**
     * Only 1 and 2 are recognised; any other code, including 3, yields null, unlike
     * ExtraActivityRoleSignTypeFlagEnum, which also accepts 3.
     */
    public static ExtraActivityRoleSignTypeEnum parse(int value){
        ExtraActivityRoleSignTypeEnum extraActivityRoleSignTypeEnum = null;
        switch (value) {
            case 1:
                extraActivityRoleSignTypeEnum = Personal;
                break;
            case 2:
                extraActivityRoleSignTypeEnum = Team;
                break;
        }
        return extraActivityRoleSignTypeEnum;
    }
    public static List<ExtraActivityRoleSignTypeEnum>getEnumValues() {
        return Arrays.asList(ExtraActivityRoleSignTypeEnum.values());
    }
}
