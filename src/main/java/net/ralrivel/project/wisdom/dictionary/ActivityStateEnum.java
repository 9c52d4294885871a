/*
 * Lists five activity states with codes 0 to 4: not started, in progress, ending under audit,
 * ending audit failed and finished. parse maps a stored code to its state, and getEnumValues lists
 * all five in ascending code order.
 */
package net.ralrivel.project.wisdom.dictionary;

import java.util.Arrays;
import java.util.List;

/**
 * 活动状态枚举
 */
public enum ActivityStateEnum implements IDictionary {
    UnStart(0,"未开始"),
    Uncommitted(1,"进行中"),
    EndingPendingAudit(2,"完结审核中"),
    EndingAuditFailed(3,"完结审核未通过"),
    Finished(4,"已完结");

    private int value;
    private String label;

    private ActivityStateEnum(int value,String label){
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
     * Codes start at 0 here, unlike most enums in this package. Any value outside 0 to 4 returns
     * null.
     */
    public static ActivityStateEnum parse(int value) {
        ActivityStateEnum ase =null;
        switch (value){
            case 0 :
                ase = ActivityStateEnum.UnStart;
                break;
            case 1 :
                ase = ActivityStateEnum.Uncommitted;
                break;
            case 2 :
                ase = ActivityStateEnum.EndingPendingAudit;
                break;
            case 3 :
                ase = ActivityStateEnum.EndingAuditFailed;
                break;
            case 4 :
                ase = ActivityStateEnum.Finished;
                break;
        }
        return ase;
    }

    public static List<ActivityStateEnum> getEnumValues() {
        return Arrays.asList(ActivityStateEnum.values());
    }
}
