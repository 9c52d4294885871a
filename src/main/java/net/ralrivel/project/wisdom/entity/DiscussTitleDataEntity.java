/*
 * Read-only title string plus an int anonymous marker that reads 0 when unset.
 */
package net.ralrivel.project.wisdom.entity;

import net.ralrivel.project.corelib.entity.CommonEntity;

public class DiscussTitleDataEntity extends CommonEntity {

    private int anonymous;
    private String title;

    public int getAnonymous() {
        return anonymous;
    }

    public String getTitle() {
        return title;
    }
}
