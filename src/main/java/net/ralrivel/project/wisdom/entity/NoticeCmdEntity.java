/*
 * Extends the notification message type with a command type code, a resource id, the sender's real
 * name and a title. Only cmdType has a setter.
 */
package net.ralrivel.project.wisdom.entity;

public class NoticeCmdEntity extends NotifationMessage {
    private int cmdType;
    private String resId;
    private String sendUserRealName;
    private String title;

    public int getCmdType() {
        return cmdType;
    }

    public void setCmdType(int cmdType) {
        this.cmdType = cmdType;
    }

    public String getResId() {
        return resId;
    }

    public String getSendUserRealName() {
        return sendUserRealName;
    }

    public String getTitle() {
        return title;
    }
}
