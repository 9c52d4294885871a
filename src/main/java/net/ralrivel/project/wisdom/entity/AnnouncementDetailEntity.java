/*
 * Full announcement for display. It has the same title, creator and time fields as
 * AnnouncementDataEntity but no id, plus body content and a list of image strings.
 */
package net.ralrivel.project.wisdom.entity;

import java.util.List;
import net.ralrivel.project.corelib.entity.CommonEntity;

public class AnnouncementDetailEntity extends CommonEntity {

    private String title;
    private String createUser;
    private String createTime;
    private String content;
    private List<String> imageList;

    public String getTitle() {
        return title;
    }

    public String getCreateUser() {
        return createUser;
    }

    public String getCreateTime() {
        return createTime;
    }

    public String getContent() {
        return content;
    }

    public List<String> getImageList() {
        return imageList;
    }
}
