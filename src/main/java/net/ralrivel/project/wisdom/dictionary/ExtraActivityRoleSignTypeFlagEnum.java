/*
 * Holds the role flag for an activity: individual (1), team (2) or both (3), each with a display
 * label; parse maps a code back to its constant, and getEnumValues lists all three in declaration
 * order.
 */
package net.ralrivel.project.wisdom.dictionary;

import java.util.Arrays;
import java.util.List;

/**
 * @Comment 课外活动角色标志类型标识枚举
 */
public enum ExtraActivityRoleSignTypeFlagEnum implements IDictionary {
    Personal(1, "个人"),
    Team(2, "团队"),
    /**
     * The combined code 3 is the sum of the two single codes, but parse treats it as one exact
     * value, and nothing here splits it into parts.
     */
    PersonalAndTeam(3, "个人加团队");

    private int value;
    private String label;

    private ExtraActivityRoleSignTypeFlagEnum(int value, String label){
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

    public static ExtraActivityRoleSignTypeFlagEnum parse(int value){
        ExtraActivityRoleSignTypeFlagEnum extraActivityRoleSignTypeFlagEnum = null;
        switch (value) {
            case 1:
                extraActivityRoleSignTypeFlagEnum = Personal;
                break;
            case 2:
                extraActivityRoleSignTypeFlagEnum = Team;
                break;
            case 3:
                extraActivityRoleSignTypeFlagEnum = PersonalAndTeam;
                break;
        }
        return extraActivityRoleSignTypeFlagEnum;
    }
    public static List<ExtraActivityRoleSignTypeFlagEnum>getEnumValues() {
        return Arrays.asList(ExtraActivityRoleSignTypeFlagEnum.values());
    }
}
