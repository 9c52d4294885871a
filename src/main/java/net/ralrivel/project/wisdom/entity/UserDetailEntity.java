/*
 * Read-only profile of one user held as 29 String fields. They cover contact details, class and
 * class teacher, dormitory and bed, certificate, nation, political status, specialty and
 * organization. There are no setters and no numeric fields, so values such as floor and bed number
 * stay text and any numeric use must parse them. Every getter returns null for a field that was
 * never set.
 */
package net.ralrivel.project.wisdom.entity;

import net.ralrivel.project.corelib.entity.CommonEntity;

public class UserDetailEntity extends CommonEntity {
    private String address;
    private String batchName;
    private String bedNum;
    private String certificateNo;
    private String certificateTypeLabel;
    private String dormitoryBuildingName;
    private String email;
    /**
     * Kept as text, not an int, so a floor value that is not a number is stored as given.
     */
    private String floor;
    private String genderLabel;
    private String imageUrl;
    private String klassName;
    /**
     * Phone numbers are Strings, so leading zeros and a leading plus sign survive, which a numeric
     * field would lose.
     */
    private String klassTeacherMobile;
    private String klassTeacherName;
    private String levelName;
    /**
     * Same String form as the other phone fields, so the same formatting can be applied to each.
     */
    private String managerMobile;
    private String mobile;
    private String nationName;
    private String nativePlace;
    private String num;
    private String orgName;
    private String politicalStatusName;
    private String qq;
    private String realName;
    private String remark;
    private String sno;
    private String specialtyName;
    /**
     * Separate from sno. This class does not tie the two together, so callers must read whichever
     * one they need.
     */
    private String studentNo;
    private String userId;
    private String wechat;

    public String getAddress() {
        return address;
    }

    public String getBatchName() {
        return batchName;
    }

    public String getBedNum() {
        return bedNum;
    }

    public String getCertificateNo() {
        return certificateNo;
    }

    public String getCertificateTypeLabel() {
        return certificateTypeLabel;
    }

    public String getDormitoryBuildingName() {
        return dormitoryBuildingName;
    }

    public String getEmail() {
        return email;
    }

    public String getFloor() {
        return floor;
    }

    public String getGenderLabel() {
        return genderLabel;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public String getKlassName() {
        return klassName;
    }

    public String getKlassTeacherMobile() {
        return klassTeacherMobile;
    }

    public String getKlassTeacherName() {
        return klassTeacherName;
    }

    public String getLevelName() {
        return levelName;
    }

    public String getManagerMobile() {
        return managerMobile;
    }

    public String getMobile() {
        return mobile;
    }

    public String getNationName() {
        return nationName;
    }

    public String getNativePlace() {
        return nativePlace;
    }

    public String getNum() {
        return num;
    }

    public String getOrgName() {
        return orgName;
    }

    public String getPoliticalStatusName() {
        return politicalStatusName;
    }

    public String getQq() {
        return qq;
    }

    public String getRealName() {
        return realName;
    }

    public String getRemark() {
        return remark;
    }

    public String getSno() {
        return sno;
    }

    public String getSpecialtyName() {
        return specialtyName;
    }

    public String getStudentNo() {
        return studentNo;
    }

    public String getUserId() {
        return userId;
    }

    public String getWechat() {
        return wechat;
    }
}
