/*
 * One filter option with an id, a name and a selected flag that starts false.
 */
package net.ralrivel.project.wisdom.entity;

import net.ralrivel.project.corelib.entity.CommonEntity;

public class NoticeReceiverFilterEntity extends CommonEntity {
    private String id;
    private String name;
    private boolean selected;
    private boolean isSelected;

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public boolean isSelected() {
        return selected;
    }

    /**
     * Writes the selected field, which isSelected() reads, so this pair toggles a single flag.
     */
    public void setIsSelected(boolean isSelected) {
        this.selected = isSelected;
    }
}
