/*
 * Read-only personal profile made of twenty string fields: name and gender label, batch,
 * organisation and specialty, examinee number and sno, nation, political status and native place,
 * certificate number and birthday, email, address, telephone and mobile, zip, a linkman with their
 * mobile, and an avatar URL.
 */
package net.ralrivel.project.wisdom.entity;

import net.ralrivel.project.corelib.entity.CommonEntity;

public class ConsummatePersonInfoEntity extends CommonEntity {

    private String realName;
    private String genderLabel;
    private String batchName;
    private String orgName;
    private String specialtyName;
    private String examineeNo;
    private String sno;
    private String nationName;
    private String politicalStatusName;
    private String nativePlace;
    private String certificateNo;
    /**
     * birthday is a string, so any date formatting or age calculation must parse it first; no
     * format is enforced here.
     */
    private String birthday;
    private String email;
    private String address;
    private String telephone;
    private String mobile;
    /**
     * zip and the phone numbers are strings, so leading zeros survive, which a numeric type would
     * drop.
     */
    private String zip;
    private String linkman;
    private String linkmanMobile;
    private String imageUrl;

    public String getRealName() {
        return realName;
    }

    public String getGenderLabel() {
        return genderLabel;
    }

    public String getBatchName() {
        return batchName;
    }

    public String getOrgName() {
        return orgName;
    }

    public String getSpecialtyName() {
        return specialtyName;
    }

    public String getExamineeNo() {
        return examineeNo;
    }

    public String getSno() {
        return sno;
    }

    public String getNationName() {
        return nationName;
    }

    public String getPoliticalStatusName() {
        return politicalStatusName;
    }

    public String getNativePlace() {
        return nativePlace;
    }

    public String getCertificateNo() {
        return certificateNo;
    }

    public String getBirthday() {
        return birthday;
    }

    public String getEmail() {
        return email;
    }

    public String getAddress() {
        return address;
    }

    public String getTelephone() {
        return telephone;
    }

    public String getMobile() {
        return mobile;
    }

    public String getZip() {
        return zip;
    }

    public String getLinkman() {
        return linkman;
    }

    public String getLinkmanMobile() {
        return linkmanMobile;
    }

    public String getImageUrl() {
        return imageUrl;
    }
}
