/*
 * Mutable file record: path, creation Date, name, id, resId, user id, an int filetype and a long
 * size, each with a getter and setter.
 */
package net.ralrivel.project.wisdom.entity;

import java.util.Date;
import net.ralrivel.project.corelib.entity.CommonEntity;

public class DatumeBaseEntity extends CommonEntity {

    private String path;
    /**
     * createTime is a java.util.Date, which is mutable, and the getter and setter pass the same
     * object, so changing it through one reference changes this record.
     */
    private Date createTime;
    private String name;
    private String id;
    private String resId;
    private String userId;
    private int filetype;
    /**
     * size is a long, so values above Integer.MAX_VALUE (2,147,483,647) still fit, which an int
     * would not hold.
     */
    private long size;

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public Date getCreateTime() {
        return createTime;
    }

    public void setCreateTime(Date createTime) {
        this.createTime = createTime;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getResId() {
        return resId;
    }

    public void setResId(String resId) {
        this.resId = resId;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public int getFiletype() {
        return filetype;
    }

    public void setFiletype(int filetype) {
        this.filetype = filetype;
    }

    public long getSize() {
        return size;
    }

    public void setSize(long size) {
        this.size = size;
    }
}
