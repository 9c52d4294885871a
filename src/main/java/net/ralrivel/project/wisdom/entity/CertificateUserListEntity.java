/*
 * One user in a certificate list: id, student number, name, image and a checked flag, plus an
 * addBtn flag that only a constructor sets.
 */
package net.ralrivel.project.wisdom.entity;

import net.ralrivel.project.corelib.entity.CommonEntity;

public class CertificateUserListEntity extends CommonEntity {

    private String userId;
    private String studentNo;
    private String realName;
    private String imageUrl;
    private boolean checked;
    private boolean addBtn;

    public CertificateUserListEntity() {
    }

    /**
     * Sets addBtn alone, leaving every user field null and checked false.
     */
    public CertificateUserListEntity(boolean addBtn) {
        this.addBtn = addBtn;
    }

    public String getUserId() {
        return userId;
    }

    public String getStudentNo() {
        return studentNo;
    }

    public String getRealName() {
        return realName;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public boolean isChecked() {
        return checked;
    }

    /**
     * checked is the only field with a setter, so after construction callers can change nothing
     * but the selection state.
     */
    public void setChecked(boolean checked) {
        this.checked = checked;
    }

    public boolean isAddBtn() {
        return addBtn;
    }
}
