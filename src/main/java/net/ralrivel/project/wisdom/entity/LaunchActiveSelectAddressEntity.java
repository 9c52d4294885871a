/*
 * A selectable address row with a headline, name and id, plus a checked flag that is its only
 * field with a setter.
 */
package net.ralrivel.project.wisdom.entity;

import net.ralrivel.project.corelib.entity.CommonEntity;

public class LaunchActiveSelectAddressEntity extends CommonEntity {

    private String headline;
    /**
     * checked defaults to false. Nothing here clears other rows when one row is checked, so the
     * caller must enforce a single choice.
     */
    private boolean checked;
    private String name;
    private String id;

    public String getHeadline() {
        return headline;
    }

    public boolean isChecked() {
        return checked;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }

    public String getName() {
        return name;
    }

    public String getId() {
        return id;
    }
}
