/*
 * A named option with a select flag; neither has a setter, so select stays false unless filled
 * reflectively.
 */
package net.ralrivel.project.wisdom.entity;

import net.ralrivel.project.corelib.entity.CommonEntity;

public class SourceTypeEntity extends CommonEntity {
    private String name;
    private boolean select;

    public String getName() {
        return name;
    }

    public boolean isSelect() {
        return select;
    }
}
