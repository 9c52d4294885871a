/*
 * One notice record holding id, title, name and content strings. The class declares no setters, so
 * its methods never change these values.
 */
package net.ralrivel.project.wisdom.entity;

import net.ralrivel.project.corelib.entity.CommonEntity;

public class ActiveNoticeEntity extends CommonEntity {

    private String id;
    private String title;
    private String name;
    private String content;

    public String getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public String getName() {
        return name;
    }

    public String getContent() {
        return content;
    }
}
