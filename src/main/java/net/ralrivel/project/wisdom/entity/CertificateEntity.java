/*
 * A certificate string paired with an int number.
 */
package net.ralrivel.project.wisdom.entity;

import net.ralrivel.project.corelib.entity.CommonEntity;

public class CertificateEntity extends CommonEntity {

    private int number;
    private String certificate;

    public CertificateEntity() {
    }

    /**
     * Takes the certificate before the number, the reverse of the field order. The no-argument
     * form leaves certificate null and number 0.
     */
    public CertificateEntity(String certificate, int number) {
        this.certificate = certificate;
        this.number = number;
    }

    public int getNumber() {
        return number;
    }

    public String getCertificate() {
        return certificate;
    }
}
