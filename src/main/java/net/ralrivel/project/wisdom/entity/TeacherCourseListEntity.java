/*
 * A named course with its classroom list of ClassListEntity items, both read-only; the list is
 * returned by reference.
 */
package net.ralrivel.project.wisdom.entity;

import java.util.List;

import net.ralrivel.project.corelib.entity.CommonEntity;

public class TeacherCourseListEntity extends CommonEntity {
    private List<ClassListEntity> classroomList;
    private String name;

    public List<ClassListEntity> getClassroomList() {
        return classroomList;
    }

    public String getName() {
        return name;
    }
}
