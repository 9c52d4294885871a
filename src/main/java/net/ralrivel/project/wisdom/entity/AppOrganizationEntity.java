/*
 * Organisation node with a name, code, user count and leaf marker; every field can be read and
 * written through plain accessors.
 */
package net.ralrivel.project.wisdom.entity;

import net.ralrivel.project.corelib.entity.CommonEntity;

public class AppOrganizationEntity extends CommonEntity {

    private String name;
    private String code;
    private int userCount;
    /**
     * leaf is an int rather than a boolean and is 0 when unset, so what its values mean rests on
     * agreement between callers.
     */
    private int leaf;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public int getUserCount() {
        return userCount;
    }

    public void setUserCount(int userCount) {
        this.userCount = userCount;
    }

    public int getLeaf() {
        return leaf;
    }

    public void setLeaf(int leaf) {
        this.leaf = leaf;
    }
}
