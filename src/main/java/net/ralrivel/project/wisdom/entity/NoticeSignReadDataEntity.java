/*
 * Holds two groups of NoticeSignReadEntity users, notSignReadUser and signReadUser, each with its
 * own int count; the class only reads these values back.
 */
package net.ralrivel.project.wisdom.entity;

import java.util.List;

import net.ralrivel.project.corelib.entity.CommonEntity;

public class NoticeSignReadDataEntity extends CommonEntity {
    /**
     * Each count is stored apart from its list, so nothing here keeps it equal to that list's
     * size.
     */
    private int notSignReadCount;
    private List<NoticeSignReadEntity> notSignReadUser;
    private int signReadCount;
    private List<NoticeSignReadEntity> signReadUser;

    public int getNotSignReadCount() {
        return notSignReadCount;
    }

    public List<NoticeSignReadEntity> getNotSignReadUser() {
        return notSignReadUser;
    }

    public int getSignReadCount() {
        return signReadCount;
    }

    public List<NoticeSignReadEntity> getSignReadUser() {
        return signReadUser;
    }
}
