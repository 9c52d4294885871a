/*
 * Read-only label and value pair with a settable checked flag; checked starts false, so every
 * option is unchecked until a caller marks it.
 */
package net.ralrivel.project.wisdom.entity;

import net.ralrivel.project.corelib.entity.CommonEntity;

public class EditTeamInfoCategoryAndFieldEntity extends CommonEntity {

    private String label;
    private String value;
    private boolean checked;

    public String getLabel() {
        return label;
    }

    public String getValue() {
        return value;
    }

    public boolean isChecked() {
        return checked;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }
}
