/*
 * A generic on/off state: Enabled is code 1 and Disabled is code 2, each with a label, convertible
 * both ways.
 */
package net.ralrivel.project.wisdom.dictionary;

import java.util.Arrays;
import java.util.List;

/**
 * 通用状态
 * 1：启用
 * 2：停用
 *
 */
public enum StateEnum implements IDictionary {
    Enabled(1, "启用"),
    Disabled(2, "停用");

    private int value;
    private String label;

    StateEnum(int value, String label) {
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
     * Returns null for any other code, so 0 is neither enabled nor disabled here.
     */
    public static StateEnum parse(int value) {
        StateEnum state = null;
        switch (value) {
            case 1:
                state = StateEnum.Enabled;
                break;
            case 2:
                state = StateEnum.Disabled;
                break;
            default:
                break;
        }
        return state;
    }

    /**
     * Enabled comes first, then Disabled.
     */
    public static List<StateEnum> getEnumValues() {
        return Arrays.asList(StateEnum.values());
    }
}
