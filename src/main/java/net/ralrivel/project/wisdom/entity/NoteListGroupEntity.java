/*
 * A named group with an id, a start date string and a list of classroom entries. Every field is
 * settable, so a group can be built in code as well as read.
 */
package net.ralrivel.project.wisdom.entity;

import java.util.List;

import net.ralrivel.project.corelib.entity.CommonEntity;

public class NoteListGroupEntity extends CommonEntity {
    private List<NoteClassroomListEntity> classroomList;
    private String id;
    private String name;
    private String startDate;

    public List<NoteClassroomListEntity> getClassroomList() {
        return classroomList;
    }

    /**
     * Stores the caller's list reference rather than a copy, so later changes to that list show
     * through getClassroomList.
     */
    public void setClassroomList(List<NoteClassroomListEntity> classroomList) {
        this.classroomList = classroomList;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getStartDate() {
        return startDate;
    }

    public void setStartDate(String startDate) {
        this.startDate = startDate;
    }
}
