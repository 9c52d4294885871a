/*
 * Describes one member row with user id, avatar, name, role code and label, student number and an
 * extra activity user id. checked is the only field with a setter, so selection is toggled on the
 * shared instance itself.
 */
package net.ralrivel.project.wisdom.entity;

import net.ralrivel.project.corelib.entity.CommonEntity;

public class MemberDataEntity extends CommonEntity {

    private String userId;
    private String imageUrl;
    private String realName;
    /**
     * roleTypeLabel is stored separately from roleType; nothing here derives one from the other,
     * so the two can disagree if filled that way.
     */
    private String roleTypeLabel;
    private int roleType;
    private String studentNo;
    /**
     * Starts false. setChecked changes it in place, so every holder of the same instance sees the
     * new state.
     */
    private boolean checked;
    private String extraActivityUserId;

    public String getUserId() {
        return userId;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public String getRealName() {
        return realName;
    }

    public String getRoleTypeLabel() {
        return roleTypeLabel;
    }

    public int getRoleType() {
        return roleType;
    }

    public String getStudentNo() {
        return studentNo;
    }

    public boolean isChecked() {
        return checked;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }

    public String getExtraActivityUserId() {
        return extraActivityUserId;
    }
}
