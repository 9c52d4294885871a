/*
 * Tracks the review of a completion request through codes 1 to 4 (not submitted, under review,
 * rejected and finished), each with a display label; parse maps a code back to its state, and
 * getEnumValues lists all four in declaration order.
 */
package net.ralrivel.project.wisdom.dictionary;

import java.util.Arrays;
import java.util.List;

/**
 * @Comment 完结审核状态
 */
public enum FinishAuditStateEnum implements IDictionary {
    Uncommitted(1, "未提交"),
    EndingPendingAudit(2, "完结审核中"),
    EndingAuditFailed(3, "完结审核未通过"),
    Finished(4, "已完结");

    private int value;
    private String label;

    private FinishAuditStateEnum(int value, String label){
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
     * The cases mirror the constructor values, so changing a code means changing both; any code
     * outside 1 to 4 returns null.
     */
    public static FinishAuditStateEnum parse(int value){
        FinishAuditStateEnum finishAuditStateEnum = null;
        switch (value) {
            case 1:
                finishAuditStateEnum = Uncommitted;
                break;
            case 2:
                finishAuditStateEnum = EndingPendingAudit;
                break;
            case 3:
                finishAuditStateEnum = EndingAuditFailed;
                break;
            case 4:
                finishAuditStateEnum = Finished;
                break;
        }
        return finishAuditStateEnum;
    }
    public static List<FinishAuditStateEnum>getEnumValues() {
        return Arrays.asList(FinishAuditStateEnum.values());
    }
}
