/*
 * Label with a code, a name and a boolean flag, each with a getter and a setter. Callers can build
 * or edit labels in place, and flag starts as false.
 */
package net.ralrivel.project.wisdom.entity;

import net.ralrivel.project.corelib.entity.CommonEntity;

public class WorkLabelVOResultListBean extends CommonEntity {
    private String code;
    private boolean flag;
    private String name;

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public boolean getFlag() {
        return flag;
    }

    public void setFlag(boolean flag) {
        this.flag = flag;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
