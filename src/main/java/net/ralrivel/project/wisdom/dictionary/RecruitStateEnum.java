/*
 * Three recruiting states with codes 1 to 3 and labels. parse maps a stored code to its constant,
 * and getEnumValues returns all three in declaration order.
 */
package net.ralrivel.project.wisdom.dictionary;

import java.util.Arrays;
import java.util.List;

/**
 * 所有招募状态
 */
public enum RecruitStateEnum implements IDictionary {

    Recruiting(1, "招募中"),

    Finished(2, "已结束"),

    Processing(3, "进行中");

    private int value;

    @Override
    public String getLabel() {
        return label;
    }

    @Override
    public int getValue() {
        return value;
    }

    /**
     * Declared after the getters, but the constructor sets it before any getter can run, so where
     * it sits has no effect.
     */
    private String label;

    private RecruitStateEnum(int value, String label) {
        this.value = value;
        this.label = label;
    }

    // 根据传入的值返回对应的枚举类
    public static RecruitStateEnum parse(int selStr) {
        RecruitStateEnum rse;
        // Codes other than 1, 2 and 3 yield null; for example, parse(3) gives Processing and
        // parse(0) gives null.
        switch (selStr) {
            case 1:
                rse = RecruitStateEnum.Recruiting;
                break;
            case 2:
                rse = RecruitStateEnum.Finished;
                break;
            case 3:
                rse = RecruitStateEnum.Processing;
                break;
            default:
                rse = null;
                break;
        }
        return rse;
    }

    /**
     * 封装枚举类所有数据
     */
    public static List<RecruitStateEnum> getEnumValues() {
        return Arrays.asList(RecruitStateEnum.values());
    }

}
