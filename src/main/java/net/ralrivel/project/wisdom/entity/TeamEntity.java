/*
 * Team item built on CommonChooseEntity with a name and two counts. Callers can change isChecked,
 * userCount and isAvailable, while name and memberCount are only read.
 */
package net.ralrivel.project.wisdom.entity;

public class TeamEntity extends CommonChooseEntity {
    private int isChecked;
    private int memberCount;
    private String name;
    private int userCount;
    /**
     * Has a setter but no getter, so this value cannot be read back through this class.
     */
    private boolean isAvailable;

    public int getIsChecked() {
        return isChecked;
    }

    public void setIsChecked(int isChecked) {
        this.isChecked = isChecked;
    }

    public int getMemberCount() {
        return memberCount;
    }

    public String getName() {
        return name;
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
