/*
 * One announcement row in a paged list: id, title, creator and creation time, all strings with no
 * setters.
 */
package net.ralrivel.project.wisdom.entity;

import net.ralrivel.project.corelib.entity.CommonEntity;

public class AnnouncementDataEntity extends CommonEntity {

    private String id;
    private String title;
    private String createUser;
    private String createTime;

    public String getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public String getCreateUser() {
        return createUser;
    }

    public String getCreateTime() {
        return createTime;
    }
}
