/*
 * Distinguishes personal from team sign-up by codes 1 and 2, each with a label, with conversion
 * both ways.
 */
package net.ralrivel.project.wisdom.dictionary;

import java.util.Arrays;
import java.util.List;

/**
 * 任务报名类型
 * 1:个人
 * 2:团队
 *
 */
public enum SignUpTypeEnum implements IDictionary {
    Personal(1, "个人"),
    Team(2, "团队");

    private int value;
    private String label;

    SignUpTypeEnum(int value, String label) {
        this.value = value;
        this.label = label;
    }

    @Override
    public int getValue() {
        return value;
    }

    @Override
    public String getLabel() {
        return label;
    }

    /**
     * parse(2) gives Team. Zero, negative codes and anything above 2 give null, so an unset or
     * default code is never read as Personal.
     */
    public static SignUpTypeEnum parse(int value) {
        SignUpTypeEnum signUpType = null;
        switch (value) {
            case 1:
                signUpType = SignUpTypeEnum.Personal;
                break;
            case 2:
                signUpType = SignUpTypeEnum.Team;
                break;
            default:
                break;
        }
        return signUpType;
    }

    public static List<SignUpTypeEnum> getEnumValues() {
        return Arrays.asList(SignUpTypeEnum.values());
    }
}
