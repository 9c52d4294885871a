/*
 * One organisation receiver with a code, id, name and user count. There are only getters, so
 * userCount reads 0 and strings read null when absent.
 */
package net.ralrivel.project.wisdom.entity;

import net.ralrivel.project.corelib.entity.CommonEntity;

public class NoticeReceiverOrgsEntity extends CommonEntity {
    private String code;
    private String id;
    private String name;
    private int userCount;

    public String getCode() {
        return code;
    }

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public int getUserCount() {
        return userCount;
    }
}
