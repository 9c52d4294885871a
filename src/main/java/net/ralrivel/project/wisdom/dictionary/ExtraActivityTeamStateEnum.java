/*
 * Tracks a team's progress through forming, submission and review with codes 1 to 4 and display
 * labels; parse maps a code to its state, getEnumValues lists every state, and getSearchEnumValues
 * lists the states offered for searching.
 */
package net.ralrivel.project.wisdom.dictionary;

import java.util.Arrays;
import java.util.List;

/**
 * @Comment 课外活动组队状态
 */
public enum ExtraActivityTeamStateEnum implements IDictionary {
    Prepare(1, "组队中"),
    Submited(2, "待审核"),
    Audited(3, "审核通过"),
    UnPassed(4, "审核不通过");

    private int value;
    private String label;

    private ExtraActivityTeamStateEnum(int value, String label){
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
     * Any code outside 1 to 4 leaves the result null.
     */
    public static ExtraActivityTeamStateEnum parse(int value){
        ExtraActivityTeamStateEnum extraActivityTeamStateEnum = null;
        switch (value) {
            case 1:
                extraActivityTeamStateEnum = Prepare;
                break;
            case 2:
                extraActivityTeamStateEnum = Submited;
                break;
            case 3:
                extraActivityTeamStateEnum = Audited;
                break;
            case 4:
                extraActivityTeamStateEnum = UnPassed;
                break;
        }
        return extraActivityTeamStateEnum;
    }
    public static List<ExtraActivityTeamStateEnum>getEnumValues() {
        return Arrays.asList(ExtraActivityTeamStateEnum.values());
    }

    /**
     * 返回搜索枚举项
     */
    public static List<ExtraActivityTeamStateEnum>getSearchEnumValues() {
        // The states are named one by one, so the list now holds the same four entries in the same
        // order as getEnumValues, but a state added to the enum does not appear here unless it is
        // added to this array.
        return Arrays.asList(new ExtraActivityTeamStateEnum[]{Prepare,Submited,Audited,UnPassed});
    }
}
