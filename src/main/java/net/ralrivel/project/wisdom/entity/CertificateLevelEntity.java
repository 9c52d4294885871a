/*
 * Describes one certificate level: its code and name, a student count and a list of
 * CertificateUserListEntity users. studentNum is stored separately and is not derived from
 * userList.size(), so it matches the list only when the caller sets both to agree.
 */
package net.ralrivel.project.wisdom.entity;

import java.util.List;

import net.ralrivel.project.corelib.entity.CommonEntity;

/**
 * 查看分证书等级团队
 *
 */
public class CertificateLevelEntity extends CommonEntity {
    /**
     * certificateLevelCode : 123123
     * certificateLevelName : wrder
     * studentNum : 12
     * userList : [{"id":"123","studentName":"12","studentNo":"134"},{"id":"1234555","studentName":"345","studentNo":"12323"}]
     */

    private String certificateLevelCode;
    private String certificateLevelName;
    /**
     * Primitive int, so it reads 0 when never set, not null.
     */
    private int studentNum;
    private List<CertificateUserListEntity> userList;

    public void setCertificateLevelCode(String certificateLevelCode) {
        this.certificateLevelCode = certificateLevelCode;
    }

    public void setCertificateLevelName(String certificateLevelName) {
        this.certificateLevelName = certificateLevelName;
    }

    public void setStudentNum(int studentNum) {
        this.studentNum = studentNum;
    }

    /**
     * Stores the caller's list reference rather than a copy, so edits the caller makes afterwards
     * show up here.
     */
    public void setUserList(List<CertificateUserListEntity> userList) {
        this.userList = userList;
    }

    public String getCertificateLevelCode() {
        return certificateLevelCode;
    }

    public String getCertificateLevelName() {
        return certificateLevelName;
    }

    public int getStudentNum() {
        return studentNum;
    }

    public List<CertificateUserListEntity> getUserList() {
        return userList;
    }
}
