/*
 * Three notice-list kinds, each tying a code 1 to 3 and a label to a request identifier taken from
 * Vars. A caller resolves a stored code with parse, then reads getVarValue to choose the list
 * request for that kind. getEnumValues lists the kinds in declaration order.
 */
package net.ralrivel.project.wisdom.dictionary;

import java.util.Arrays;
import java.util.List;
import net.ralrivel.project.wisdom.function.common.Vars;

/**
 * 已发布、未发布、收到的
 *
 */
public enum ReleaseReceiveTypeEnum implements IDictionary {

    Release(1, "已发布", Vars.NOTICE_RELEASED_LIST_REQUEST),

    UnRelease(2, "未发布", Vars.NOTICE_UNRELEASED_LIST_REQUEST),

    Receive(3, "收到的", Vars.NOTICE_RECEIVED_LIST_REQUEST);

    private int value;
    private String label;
    /**
     * Set from the Vars constant named at each declaration and returned unchanged by getVarValue.
     */
    private int varValue;

    private ReleaseReceiveTypeEnum(int value, String label,int varValue) {
        this.value = value;
        this.label = label;
        this.varValue = varValue;
    }

    @Override
    public int getValue() {
        return value;
    }

    @Override
    public String getLabel() {
        return label;
    }

    public int getVarValue() {
        return varValue;
    }

    /**
     * Lookup is by value alone: only 1 to 3 resolve. Passing a varValue such as Vars.NOTICE_RELEASED_LIST_REQUEST returns
     * null.
     */
    public static ReleaseReceiveTypeEnum parse(int releaseReceiveType) {
        ReleaseReceiveTypeEnum rrte;
        // For example, parse(2) gives UnRelease, whose getVarValue is
        // Vars.NOTICE_UNRELEASED_LIST_REQUEST; 0 or 4 give null.
        switch (releaseReceiveType) {
            case 1:
                rrte = ReleaseReceiveTypeEnum.Release;
                break;
            case 2:
                rrte = ReleaseReceiveTypeEnum.UnRelease;
                break;
            case 3:
                rrte = ReleaseReceiveTypeEnum.Receive;
                break;
            default:
                rrte = null;
                break;
        }
        return rrte;
    }

    /**
     * 封装枚举类所有数据
     */
    public static List<ReleaseReceiveTypeEnum> getEnumValues() {
        return Arrays.asList(ReleaseReceiveTypeEnum.values());
    }
}
