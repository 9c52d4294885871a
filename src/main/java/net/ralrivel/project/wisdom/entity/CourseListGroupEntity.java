/*
 * Named group of ClassroomListEntity items, with a getter and setter for both the name and the
 * list.
 */
package net.ralrivel.project.wisdom.entity;

import java.util.List;
import net.ralrivel.project.corelib.entity.CommonEntity;

public class CourseListGroupEntity extends CommonEntity {

    /**
     * The setter stores the given list reference, not a copy, so later changes to that list show
     * through getClassroomList.
     */
    private List<ClassroomListEntity> classroomList;
    private String name;

    public List<ClassroomListEntity> getClassroomList() {
        return classroomList;
    }

    public void setClassroomList(List<ClassroomListEntity> classroomList) {
        this.classroomList = classroomList;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
