/*
 * Read-only group member: real name, avatar URL and an int leader marker that reads 0 when unset.
 */
package net.ralrivel.project.wisdom.entity;

import net.ralrivel.project.corelib.entity.CommonEntity;

public class DiscussionGroupMembersListEntity extends CommonEntity {

    private String realName;
    private String imageUrl;
    private int leader;

    public String getRealName() {
        return realName;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public int getLeader() {
        return leader;
    }
}
