/*
 * Holds three audit outcomes, pending, failed and passed, as codes 1 to 3, with Chinese labels
 * served through IDictionary. parse maps a stored code to its outcome, and getEnumValues lists the
 * three in code order.
 */
package net.ralrivel.project.wisdom.dictionary;

import java.util.Arrays;
import java.util.List;

public enum AuditStateEnum implements IDictionary {
    /**
     * 审核状态：1=审核中、2=审核未通过、3=审核通过
     */
    PendingAudit(1, "审核中"),
    AuditFailed(2, "审核未通过"),
    Audited(3, "审核通过");
    private int value;
    private String label;

    private AuditStateEnum(int value, String label) {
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
     * Returns null for unknown codes. Note that 2 means failed and 3 means passed, not the
     * reverse.
     */
    public static AuditStateEnum parse(int value) {
        AuditStateEnum ase = null;
        switch (value) {
            case 1:
                ase = AuditStateEnum.PendingAudit;
                break;
            case 2:
                ase = AuditStateEnum.AuditFailed;
                break;
            case 3:
                ase = AuditStateEnum.Audited;
                break;
        }
        return ase;
    }

    public static List<AuditStateEnum> getEnumValues() {

        return Arrays.asList(AuditStateEnum.values());
    }
}
