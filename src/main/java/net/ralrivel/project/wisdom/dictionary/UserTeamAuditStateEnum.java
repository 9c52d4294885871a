/*
 * Tracks a team member's review as pending, approved, rejected or expired, coded 1 to 4 with a
 * label each. parse converts codes, and getEnumValues lists the states in code order.
 * getSearchEnumValues gives the same four states in a different, hand-written order.
 */
package net.ralrivel.project.wisdom.dictionary;

import java.util.Arrays;
import java.util.List;

/**
 * 团队成员审核状态
 * 1:待审核
 * 2:审核通过
 * 3:审核未通过
 * 4:已过期
 *
 */
public enum UserTeamAuditStateEnum implements IDictionary {
    PendingAudit(1, "待审核"),
    Audited(2, "审核通过"),
    UnPassed(3, "审核未通过"),
    Timeout(4, "已过期");

    private int value;
    private String label;

    UserTeamAuditStateEnum(int value, String label) {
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
     * For example parse(3) gives UnPassed; codes outside 1 to 4 give null.
     */
    public static UserTeamAuditStateEnum parse(int value) {
        UserTeamAuditStateEnum auditStateEnum = null;
        switch (value) {
            case 1:
                auditStateEnum = UserTeamAuditStateEnum.PendingAudit;
                break;
            case 2:
                auditStateEnum = UserTeamAuditStateEnum.Audited;
                break;
            case 3:
                auditStateEnum = UserTeamAuditStateEnum.UnPassed;
                break;
            case 4:
                auditStateEnum = UserTeamAuditStateEnum.Timeout;
                break;
            default:
                break;
        }
        return auditStateEnum;
    }

    public static List<UserTeamAuditStateEnum> getEnumValues() {
        return Arrays.asList(UserTeamAuditStateEnum.values());
    }
    /**
     * Lists the states in the order pending, rejected, approved, expired, that is codes 1, 3, 2,
     * 4, unlike getEnumValues. Because the list is written by hand, a new constant does not appear
     * here unless it is added explicitly.
     */
    public static List<UserTeamAuditStateEnum>  getSearchEnumValues(){
        return Arrays.asList(
                UserTeamAuditStateEnum.PendingAudit,
                UserTeamAuditStateEnum.UnPassed,
                UserTeamAuditStateEnum.Audited,
                UserTeamAuditStateEnum.Timeout
        );
    }
}
