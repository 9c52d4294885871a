/*
 * Selectable person built on CommonChooseEntity, with an avatar, a real name, a code, a user count
 * and an int isChecked field. code, isChecked, userCount and the availability flag can be changed
 * after creation, while avatar and realName only have getters.
 */
package net.ralrivel.project.wisdom.entity;

public class PeopleEntity extends CommonChooseEntity {
    private String avatar;
    private String code;
    private int isChecked;
    private String realName;
    private int userCount;
    /**
     * isAvailable starts false until setIsAvailable(true) is called.
     */
    private boolean isAvailable;

    public String getAvatar() {
        return avatar;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public int getIsChecked() {
        return isChecked;
    }

    public void setIsChecked(int isChecked) {
        this.isChecked = isChecked;
    }

    public String getRealName() {
        return realName;
    }

    public int getUserCount() {
        return userCount;
    }

    public void setUserCount(int userCount) {
        this.userCount = userCount;
    }

    public void setIsAvailable(boolean isAvailable) {
        this.isAvailable = isAvailable;
    }
}
