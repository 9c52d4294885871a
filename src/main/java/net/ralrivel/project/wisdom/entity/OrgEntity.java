/*
 * Selectable organization node built on CommonChooseEntity, with a code, a name, a user count and
 * the int fields isChecked, isParent and leaf. isChecked, isParent and the availability flag can
 * be changed after creation, while code, leaf, name and userCount only have getters.
 */
package net.ralrivel.project.wisdom.entity;

public class OrgEntity extends CommonChooseEntity {
    private String code;
    private int isChecked;
    private int isParent;
    private int leaf;
    private String name;
    private int userCount;
    /**
     * isAvailable starts false, so the node reads as unavailable until setIsAvailable(true) is
     * called.
     */
    private boolean isAvailable;

    public String getCode() {
        return code;
    }

    public int getIsChecked() {
        return isChecked;
    }

    public void setIsChecked(int isChecked) {
        this.isChecked = isChecked;
    }

    public int getIsParent() {
        return isParent;
    }

    public void setIsParent(int isParent) {
        this.isParent = isParent;
    }

    public int getLeaf() {
        return leaf;
    }

    public String getName() {
        return name;
    }

    public int getUserCount() {
        return userCount;
    }

    public void setIsAvailable(boolean isAvailable) {
        this.isAvailable = isAvailable;
    }

    public boolean isAvailable() {
        return isAvailable;
    }
}
