/*
 * Read-only teacher row: avatar URL, real name, organisation name, teacher title name and id.
 */
package net.ralrivel.project.wisdom.entity;

import net.ralrivel.project.corelib.entity.CommonEntity;

public class ConsultingInviteTeacherInfoEntity extends CommonEntity {

    private String imageUrl;
    private String realName;
    private String orgName;
    private String teacherTitleName;
    /**
     * No getter has a matching setter, so every field stays null unless populated by reflection.
     */
    private String id;

    public String getImageUrl() {
        return imageUrl;
    }

    public String getRealName() {
        return realName;
    }

    public String getOrgName() {
        return orgName;
    }

    public String getTeacherTitleName() {
        return teacherTitleName;
    }

    public String getId() {
        return id;
    }
}
