/*
 * Carries one int rollcall number, which is 0 if never filled.
 */
package net.ralrivel.project.wisdom.entity;

import net.ralrivel.project.corelib.entity.CommonEntity;

public class RefreshRollcallNumEntity extends CommonEntity {
    private int rollcallNum;

    public int getRollcallNum() {
        return rollcallNum;
    }
}
