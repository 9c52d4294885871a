/*
 * Selectable type with an id, a name and an int sizeLimit. checked is the only field with a
 * setter, so a list can toggle selection on each item without touching its data.
 */
package net.ralrivel.project.wisdom.entity;

import net.ralrivel.project.corelib.entity.CommonEntity;

public class WeikeSoureTypeEntity extends CommonEntity {
    private String id;
    private String name;
    private int sizeLimit;
    private boolean checked;

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public int getSizeLimit() {
        return sizeLimit;
    }

    public boolean isChecked() {
        return checked;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }
}
