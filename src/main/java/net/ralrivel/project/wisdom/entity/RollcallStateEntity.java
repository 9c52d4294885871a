/*
 * Carries a roll call id and its int finish flag, both readable but never set here.
 */
package net.ralrivel.project.wisdom.entity;

import net.ralrivel.project.corelib.entity.CommonEntity;

public class RollcallStateEntity extends CommonEntity {
    private int isFinish;
    private String rollcallId;

    public int getIsFinish() {
        return isFinish;
    }

    public String getRollcallId() {
        return rollcallId;
    }
}
