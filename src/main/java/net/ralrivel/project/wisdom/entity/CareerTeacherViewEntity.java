/*
 * Teacher number and organisation name for a career teacher view, both read-only strings.
 */
package net.ralrivel.project.wisdom.entity;

import net.ralrivel.project.corelib.entity.CommonEntity;

public class CareerTeacherViewEntity extends CommonEntity {

    private String teacherNo;
    private String orgName;

    public String getTeacherNo() {
        return teacherNo;
    }

    public String getOrgName() {
        return orgName;
    }
}
