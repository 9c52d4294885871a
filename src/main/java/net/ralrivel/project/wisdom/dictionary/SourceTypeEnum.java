/*
 * Identifies seven places from which a user enters a team flow, coded 1 to 7 with a label each.
 * parse converts a code back to its constant, and getEnumValues lists all seven in code order.
 */
package net.ralrivel.project.wisdom.dictionary;

import java.util.Arrays;
import java.util.List;

/**
 * 进入团队的来源
 * 1：招募首页
 * 2：伙伴招募
 * 3：团队详情
 * 4：任务报名
 * 5：我的个人信息
 * 6：创建团队
 * 7：团队首页查看详情
 *
 */
public enum SourceTypeEnum implements IDictionary {
    /**
     * Codes run from 1 to 7 without gaps in declaration order, so the order of values() matches
     * code order.
     */
    FROMRECRUITHOME(1, "招募首页"),
    PARTNERSRECRUIT(2, "伙伴招募"),
    TEAMRECRUITDETAIL(3, "团队详情"),
    SIGNUP(4, "任务报名"),
    MYFRAGMENT(5, "我的个人信息"),
    CREATETEAM(6, "创建团队"),
    MYTEAMSEEDETAIL(7, "团队首页查看详情");


    private int value;
    private String label;

    SourceTypeEnum(int value, String label) {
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
     * For example parse(4) gives SIGNUP and parse(8) gives null.
     */
    public static SourceTypeEnum parse(int value) {
        SourceTypeEnum sourceType = null;
        switch (value) {
            case 1:
                sourceType = SourceTypeEnum.FROMRECRUITHOME;
                break;
            case 2:
                sourceType = SourceTypeEnum.PARTNERSRECRUIT;
                break;
            case 3:
                sourceType = SourceTypeEnum.TEAMRECRUITDETAIL;
                break;
            case 4:
                sourceType = SourceTypeEnum.SIGNUP;
                break;
            case 5:
                sourceType = SourceTypeEnum.MYFRAGMENT;
                break;
            case 6:
                sourceType = SourceTypeEnum.CREATETEAM;
                break;
            case 7:
                sourceType = SourceTypeEnum.MYTEAMSEEDETAIL;
                break;
            default:
                break;
        }
        return sourceType;
    }

    /**
     * The list is fixed-size and built from a fresh values() array on each call.
     */
    public static List<SourceTypeEnum> getEnumValues() {
        return Arrays.asList(SourceTypeEnum.values());
    }
}
