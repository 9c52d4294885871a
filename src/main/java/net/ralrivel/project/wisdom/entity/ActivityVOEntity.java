/*
 * Carries only an int state, which is 0 when unset.
 */
package net.ralrivel.project.wisdom.entity;

import net.ralrivel.project.corelib.entity.CommonEntity;

public class ActivityVOEntity extends CommonEntity {

    private int state;

    public int getState() {
        return state;
    }
}
