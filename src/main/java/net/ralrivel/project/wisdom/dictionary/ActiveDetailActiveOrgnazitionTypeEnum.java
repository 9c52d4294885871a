/*
 * Maps the integer codes 1 and 2 to the two organization-type constants and back, and exposes each
 * constant's code and Chinese label through IDictionary. parse turns a stored code into a
 * constant, and getEnumValues lists every constant in declaration order.
 */
package net.ralrivel.project.wisdom.dictionary;

import java.util.Arrays;
import java.util.List;

/**
 * 活动详情活动组织类型 枚举
 */
public enum ActiveDetailActiveOrgnazitionTypeEnum implements IDictionary {
    Group(1, "集中"),
    NoGroup(2, "非集中"),
    ;
    private int value;
    private String label;

    private ActiveDetailActiveOrgnazitionTypeEnum(int value, String label) {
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
     * Any code other than 1 or 2 returns null, so callers must check for null.
     */
    public static ActiveDetailActiveOrgnazitionTypeEnum parse(int value) {
        ActiveDetailActiveOrgnazitionTypeEnum adaote = null;
        switch (value) {
            case 1:
                adaote = Group;
                break;
            case 2:
                adaote = NoGroup;
                break;
        }
        return adaote;
    }

    public static List<ActiveDetailActiveOrgnazitionTypeEnum> getEnumValues() {
        return Arrays.asList(ActiveDetailActiveOrgnazitionTypeEnum.values());
    }
}
