/*
 * Holds an id, name, content text and image URL, read through getters only; with no setters or
 * constructor, fields stay null unless filled reflectively.
 */
package net.ralrivel.project.wisdom.entity;

import net.ralrivel.project.corelib.entity.CommonEntity;

public class SchoolMienEntity extends CommonEntity {
    private String content;
    private String id;
    private String imageUrl;
    private String name;

    public String getContent() {
        return content;
    }

    public String getId() {
        return id;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public String getName() {
        return name;
    }
}
