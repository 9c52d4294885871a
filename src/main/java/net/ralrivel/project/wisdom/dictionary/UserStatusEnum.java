/*
 * Maps three account states (normal, not activated, stopped) to codes 1 to 3 with a label each,
 * and back through parse.
 */
package net.ralrivel.project.wisdom.dictionary;

import java.util.Arrays;
import java.util.List;

/**
 * 用户状态
 * 1:正常
 * 2:未激活
 * 3:停用
 *
 */
public enum UserStatusEnum implements IDictionary {
    Valid(1, "正常"),
    /**
     * NotValid, code 2, is labelled as not activated, which makes it a separate case from Stoped,
     * code 3, labelled as stopped.
     */
    NotValid(2, "未激活"),
    Stoped(3, "停用");

    private int value;
    private String label;

    UserStatusEnum(int value, String label) {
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
     * Returns null for any code other than 1, 2 or 3.
     */
    public static UserStatusEnum parse(int value) {
        UserStatusEnum state = null;
        switch (value) {
            case 1:
                state = UserStatusEnum.Valid;
                break;
            case 2:
                state = UserStatusEnum.NotValid;
                break;
            case 3:
                state = UserStatusEnum.Stoped;
                break;
            default:
                break;
        }
        return state;
    }

    public static List<UserStatusEnum> getEnumValues() {
        return Arrays.asList(UserStatusEnum.values());
    }
}
