/*
 * One step of an activity approval flow: the approver's name, the approval time, and the audit
 * state as both an int code and a display label.
 */
package net.ralrivel.project.wisdom.entity;

import net.ralrivel.project.corelib.entity.CommonEntity;

public class ActivityApproveFlowProcessEntity extends CommonEntity {

    private int finishAuditState;
    private String approveUserName;
    private String finishAuditStateLabel;
    /**
     * approveTime is kept as a raw string, and no date parsing happens in this class.
     */
    private String approveTime;

    public int getFinishAuditState() {
        return finishAuditState;
    }

    public String getApproveUserName() {
        return approveUserName;
    }

    public String getFinishAuditStateLabel() {
        return finishAuditStateLabel;
    }

    public String getApproveTime() {
        return approveTime;
    }
}
