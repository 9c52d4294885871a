/*
 * Read-only sign-up result for one user: role ids and name, audit message, avatar and real name,
 * sign-up time and reason, a work name and description with lists of SingUpWorkLabelEntity labels
 * and SingUpWorkAttachmentResultEntity attachments, and contact and school details. No field has a
 * setter.
 */
package net.ralrivel.project.wisdom.entity;

import java.util.List;
import net.ralrivel.project.corelib.entity.CommonEntity;

public class ExtraActivityUserResultEntity extends CommonEntity {

    private String roleId;
    private String activityRoleId;
    private String auditMessage;
    private String imageUrl;
    private String realName;
    private String roleName;
    /**
     * signUpTime is a string and is not parsed here, so ordering by it compares text.
     */
    private String signUpTime;
    private String signUpReason;
    private String workName;
    /**
     * Both list getters return the stored references; either may be null, so check before
     * iterating.
     */
    private List<SingUpWorkLabelEntity> singUpWorLabelResult;
    private String description;
    private List<SingUpWorkAttachmentResultEntity> singUpWorkAttachmentResult;
    private String orgName;
    private String klassName;
    private String signature;
    private String studentNo;
    /**
     * email, telephone and mobile are free strings with no format check in this class.
     */
    private String email;
    private String telephone;
    private String mobile;

    public String getRoleId() {
        return roleId;
    }

    public String getActivityRoleId() {
        return activityRoleId;
    }

    public String getAuditMessage() {
        return auditMessage;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public String getRealName() {
        return realName;
    }

    public String getRoleName() {
        return roleName;
    }

    public String getSignUpTime() {
        return signUpTime;
    }

    public String getSignUpReason() {
        return signUpReason;
    }

    public String getWorkName() {
        return workName;
    }

    public List<SingUpWorkLabelEntity> getSingUpWorLabelResult() {
        return singUpWorLabelResult;
    }

    public String getDescription() {
        return description;
    }

    public List<SingUpWorkAttachmentResultEntity> getSingUpWorkAttachmentResult() {
        return singUpWorkAttachmentResult;
    }

    public String getOrgName() {
        return orgName;
    }

    public String getKlassName() {
        return klassName;
    }

    public String getSignature() {
        return signature;
    }

    public String getStudentNo() {
        return studentNo;
    }

    public String getEmail() {
        return email;
    }

    public String getTelephone() {
        return telephone;
    }

    public String getMobile() {
        return mobile;
    }
}
