/*
 * One team receiver with an id, name and member count. There are only getters, so memberCount
 * reads 0 when absent.
 */
package net.ralrivel.project.wisdom.entity;

import net.ralrivel.project.corelib.entity.CommonEntity;

public class NoticeReceiverTeamsEntity extends CommonEntity {
    private String id;
    private int memberCount;
    private String name;

    public String getId() {
        return id;
    }

    public int getMemberCount() {
        return memberCount;
    }

    public String getName() {
        return name;
    }
}
