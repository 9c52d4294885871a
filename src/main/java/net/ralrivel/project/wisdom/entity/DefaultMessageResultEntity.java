/*
 * Carries a read-only message string and a checked flag that callers can set; checked starts
 * false.
 */
package net.ralrivel.project.wisdom.entity;

import net.ralrivel.project.corelib.entity.CommonEntity;

public class DefaultMessageResultEntity extends CommonEntity {

    private String message;
    private boolean checked;

    public String getMessage() {
        return message;
    }

    public boolean isChecked() {
        return checked;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }
}
