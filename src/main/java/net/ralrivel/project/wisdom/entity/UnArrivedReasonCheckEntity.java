/*
 * Check-in result for an absence: an int checkinState, a reason id and the reason's detail text,
 * all read-only.
 */
package net.ralrivel.project.wisdom.entity;

import net.ralrivel.project.corelib.entity.CommonEntity;

public class UnArrivedReasonCheckEntity extends CommonEntity {
    private int checkinState;
    private String unarrivedReasonDetail;
    private String unarrivedReasonId;

    public int getCheckinState() {
        return checkinState;
    }

    public String getUnarrivedReasonDetail() {
        return unarrivedReasonDetail;
    }

    public String getUnarrivedReasonId() {
        return unarrivedReasonId;
    }
}
