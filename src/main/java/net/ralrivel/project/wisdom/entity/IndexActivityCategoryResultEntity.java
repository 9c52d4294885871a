/*
 * An activity category option with a name, a code and a checked flag. Only checked can change
 * after construction.
 */
package net.ralrivel.project.wisdom.entity;

import net.ralrivel.project.corelib.entity.CommonEntity;

public class IndexActivityCategoryResultEntity extends CommonEntity {

    private String name;
    private boolean checked;
    private String code;

    /**
     * The no-argument constructor leaves name and code null and checked false.
     */
    public IndexActivityCategoryResultEntity() {
    }

    /**
     * The argument order is name, code, checked, which differs from the field order. For example,
     * (n, c, true) makes getName() return n, getCode() return c and isChecked() return true.
     */
    public IndexActivityCategoryResultEntity(String name, String code, boolean checked) {
        this.name = name;
        this.code = code;
        this.checked = checked;
    }

    public String getName() {
        return name;
    }

    public boolean isChecked() {
        return checked;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }

    public String getCode() {
        return code;
    }
}
