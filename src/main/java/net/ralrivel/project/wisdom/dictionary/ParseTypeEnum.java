/*
 * Defines two analysis modes with codes 1 and 2 and display labels. parse resolves a stored code,
 * and getEnumValues lists both modes in declaration order.
 */
package net.ralrivel.project.wisdom.dictionary;

import java.util.Arrays;
import java.util.List;

/**
 * 解析类型
 *
 */
public enum ParseTypeEnum implements IDictionary {
    /**
     * 全部解析
     */
    All(1, "全部解析"),

    /**
     * 错题解析
     */
    Error(2, "错题解析");

    private int value;
    private String label;

    private ParseTypeEnum(int value, String label) {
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
     * Returns null for any code but 1 or 2, so a stale or missing code reaches the caller as null
     * rather than as a default mode.
     */
    public static ParseTypeEnum parse(int type) {
        ParseTypeEnum pte;
        switch (type) {
            case 1:
                pte = ParseTypeEnum.All;
                break;
            case 2:
                pte = ParseTypeEnum.Error;
                break;
            default:
                pte = null;
                break;
        }
        return pte;
    }


    public static List<ParseTypeEnum> getEnumValues() {
        return Arrays.asList(ParseTypeEnum.values());
    }
}
