/*
 * One participant option: a fixed id, type and name, plus three boolean check states and a
 * confineNumber string that callers change through setters.
 */
package net.ralrivel.project.wisdom.entity;

import net.ralrivel.project.corelib.entity.CommonEntity;

public class InitiateJoinerInitEntity extends CommonEntity {

    /**
     * joinerIsCheck, confineIsCheck and unConfineIsCheck are independent. Nothing here stops
     * confineIsCheck and unConfineIsCheck from both being true, so callers that treat them as a
     * pair must clear one when setting the other.
     */
    private boolean joinerIsCheck;
    private boolean confineIsCheck;
    /**
     * confineNumber is a string, so a value such as "30" must be parsed before use as a number,
     * and it may be null or empty.
     */
    private String confineNumber;
    /**
     * id, type and name have getters only, so this class never changes them after they are filled.
     */
    private String id;
    private String type;
    private boolean unConfineIsCheck;
    private String name;

    public boolean isJoinerIsCheck() {
        return joinerIsCheck;
    }

    public void setJoinerIsCheck(boolean joinerIsCheck) {
        this.joinerIsCheck = joinerIsCheck;
    }

    public boolean isConfineIsCheck() {
        return confineIsCheck;
    }

    public void setConfineIsCheck(boolean confineIsCheck) {
        this.confineIsCheck = confineIsCheck;
    }

    public String getConfineNumber() {
        return confineNumber;
    }

    public void setConfineNumber(String confineNumber) {
        this.confineNumber = confineNumber;
    }

    public String getId() {
        return id;
    }

    public String getType() {
        return type;
    }

    public boolean isUnConfineIsCheck() {
        return unConfineIsCheck;
    }

    public void setUnConfineIsCheck(boolean unConfineIsCheck) {
        this.unConfineIsCheck = unConfineIsCheck;
    }

    public String getName() {
        return name;
    }
}
