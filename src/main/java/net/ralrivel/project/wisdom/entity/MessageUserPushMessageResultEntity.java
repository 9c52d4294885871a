/*
 * One push message item with image, title, text, date, type and state codes and its id. Only
 * checked can be changed after filling, so a selection toggle lives on the item itself and
 * defaults to false.
 */
package net.ralrivel.project.wisdom.entity;

import net.ralrivel.project.corelib.entity.CommonEntity;

public class MessageUserPushMessageResultEntity extends CommonEntity {

    private String imageUrl;
    private String title;
    private String message;
    /**
     * The date is kept as a raw string; no parsing or formatting happens here.
     */
    private String date;
    private boolean checked;
    private int type;
    private int state;
    private String pushMessageId;

    public String getImageUrl() {
        return imageUrl;
    }

    public String getTitle() {
        return title;
    }

    public String getMessage() {
        return message;
    }

    public String getDate() {
        return date;
    }

    public boolean isChecked() {
        return checked;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }

    public int getType() {
        return type;
    }

    public int getState() {
        return state;
    }

    public String getPushMessageId() {
        return pushMessageId;
    }
}
