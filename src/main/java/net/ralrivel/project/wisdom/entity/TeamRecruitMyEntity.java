/*
 * Represents one of the user's own recruit entries with the same fields as
 * TeamRecruitInvitedEntity (id, name, operation time, real name, an own flag and a read flag) and
 * is the element type of myList in TeamRecruitHomePageEntity.
 */
package net.ralrivel.project.wisdom.entity;

import net.ralrivel.project.corelib.entity.CommonEntity;

public class TeamRecruitMyEntity extends CommonEntity {

    private String id;
    private String name;
    /**
     * The id and the time are both strings; operateTime keeps whatever text form it was set with
     * and is not parsed here.
     */
    private String operateTime;
    private String realName;
    private int own;
    //是否点开详情
    private int isRead;

    public void setIsRead(int isRead) {
        this.isRead = isRead;
    }

    public int getIsRead() {
        return isRead;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setOperateTime(String operateTime) {
        this.operateTime = operateTime;
    }

    public void setRealName(String realName) {
        this.realName = realName;
    }

    public void setOwn(int own) {
        this.own = own;
    }

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getOperateTime() {
        return operateTime;
    }

    public String getRealName() {
        return realName;
    }

    public int getOwn() {
        return own;
    }


}
