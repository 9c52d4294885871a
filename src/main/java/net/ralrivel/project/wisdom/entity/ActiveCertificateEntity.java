/*
 * Holder for a certificate level name and a student number with getters only. The student number
 * is kept as a String rather than a number.
 */
package net.ralrivel.project.wisdom.entity;

import net.ralrivel.project.corelib.entity.CommonEntity;

public class ActiveCertificateEntity extends CommonEntity {

    private String certificateLevelName;
    private String studentNum;

    public String getCertificateLevelName() {
        return certificateLevelName;
    }

    public String getStudentNum() {
        return studentNum;
    }
}
