/*
 * List item with an id, a name, a createTime kept as a string and an int size, all read-only.
 */
package net.ralrivel.project.wisdom.entity;

import net.ralrivel.project.corelib.entity.CommonEntity;

public class WeclassListEntity extends CommonEntity {
    private String createTime;
    private String id;
    private String name;
    private int size;

    public String getCreateTime() {
        return createTime;
    }

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public int getSize() {
        return size;
    }
}
