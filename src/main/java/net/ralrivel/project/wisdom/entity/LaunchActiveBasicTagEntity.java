/*
 * A selectable tag with a name, a code and a checked state.
 */
package net.ralrivel.project.wisdom.entity;

import net.ralrivel.project.corelib.entity.CommonEntity;

public class LaunchActiveBasicTagEntity extends CommonEntity {

    private String name;
    /**
     * checked is an int here, not a boolean as in IndexActivityCategoryResultEntity, so callers
     * compare its value rather than test it as true or false. It defaults to 0.
     */
    private int checked;
    private String code;

    public String getName() {
        return name;
    }

    public int getChecked() {
        return checked;
    }

    public void setChecked(int checked) {
        this.checked = checked;
    }

    public String getCode() {
        return code;
    }
}
