/*
 * One skill option with a name and a code. selected is the only writable field and starts false,
 * so selection is toggled on the shared instance.
 */
package net.ralrivel.project.wisdom.entity;

import net.ralrivel.project.corelib.entity.CommonEntity;

public class MyTeamSkillsEntity extends CommonEntity {

    private String name;
    private String code;
    private boolean selected;

    public String getName() {
        return name;
    }

    public String getCode() {
        return code;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }
}
