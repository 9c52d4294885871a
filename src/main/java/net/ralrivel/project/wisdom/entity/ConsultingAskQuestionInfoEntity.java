/*
 * Mutable name-and-code option with a check flag; every field has a setter, so instances can be
 * built and toggled in code rather than only received.
 */
package net.ralrivel.project.wisdom.entity;

import net.ralrivel.project.corelib.entity.CommonEntity;

public class ConsultingAskQuestionInfoEntity extends CommonEntity {

    private boolean check;
    private String name;
    private String code;

    public boolean isCheck() {
        return check;
    }

    public void setCheck(boolean check) {
        this.check = check;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }
}
