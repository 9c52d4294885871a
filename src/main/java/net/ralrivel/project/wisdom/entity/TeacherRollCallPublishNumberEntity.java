/*
 * Holds one roll-call publish record as plain state with paired accessors: an interaction id, a
 * roll-call number kept as text, a student count, and a creation time kept as a string.
 */
package net.ralrivel.project.wisdom.entity;

import net.ralrivel.project.corelib.entity.CommonEntity;

public class TeacherRollCallPublishNumberEntity extends CommonEntity {
    private String interactionId;
    private String rollcallNumber;
    /**
     * The count is a primitive int, so it reads 0 when it was never set rather than null.
     */
    private int studentCount;
    private String createTime;

    public String getInteractionId() {
        return interactionId;
    }

    public void setInteractionId(String interactionId) {
        this.interactionId = interactionId;
    }

    public String getRollcallNumber() {
        return rollcallNumber;
    }

    public void setRollcallNumber(String rollcallNumber) {
        this.rollcallNumber = rollcallNumber;
    }

    public int getStudentCount() {
        return studentCount;
    }

    public void setStudentCount(int studentCount) {
        this.studentCount = studentCount;
    }

    public String getCreateTime() {
        return createTime;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }
}
