/*
 * Activity summary with a name, a time string and an enabled flag that stays false unless a value
 * is supplied.
 */
package net.ralrivel.project.wisdom.entity;

import net.ralrivel.project.corelib.entity.CommonEntity;

public class ActivityEntity extends CommonEntity {

    private String time;
    private boolean enabled;
    private String name;

    public String getTime() {
        return time;
    }

    public boolean isEnabled() {
        return enabled;
    }

    public String getName() {
        return name;
    }
}
