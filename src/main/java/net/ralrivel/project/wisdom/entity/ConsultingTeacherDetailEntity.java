/*
 * Read-only teacher profile: avatar URL, real name, title name, organisation name, a remark and an
 * isinvited marker.
 */
package net.ralrivel.project.wisdom.entity;

import net.ralrivel.project.corelib.entity.CommonEntity;

public class ConsultingTeacherDetailEntity extends CommonEntity {

    private String imageUrl;
    private String realName;
    private String teacherTitleName;
    private String orgName;
    private String remark;
    /**
     * isinvited is a primitive int, so an absent value reads as 0 rather than null, unlike the
     * string fields above it.
     */
    private int isinvited;

    public String getImageUrl() {
        return imageUrl;
    }

    public String getRealName() {
        return realName;
    }

    public String getTeacherTitleName() {
        return teacherTitleName;
    }

    public String getOrgName() {
        return orgName;
    }

    public String getRemark() {
        return remark;
    }

    public int getIsinvited() {
        return isinvited;
    }
}
