/*
 * A notice's title, content, creator, creation time kept as a string, and a list of image strings.
 * There are only getters, so unset fields read null.
 */
package net.ralrivel.project.wisdom.entity;

import java.util.List;

import net.ralrivel.project.corelib.entity.CommonEntity;

public class NoticeDetailsEntity extends CommonEntity {
    private String content;
    private String createTime;
    private String createUser;
    private List<String> imageList;
    private String title;

    public String getContent() {
        return content;
    }

    public String getCreateTime() {
        return createTime;
    }

    public String getCreateUser() {
        return createUser;
    }

    public List<String> getImageList() {
        return imageList;
    }

    public String getTitle() {
        return title;
    }
}
