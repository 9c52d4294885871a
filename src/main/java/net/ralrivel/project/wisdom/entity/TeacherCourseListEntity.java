package net.ralrivel.project.wisdom.entity;

import net.ralrivel.project.corelib.entity.CommonEntity;

public class TeacherCourseListEntity extends CommonEntity {
    private String classroomList;
    private String name;

    public String getClassroomList() {
        return classroomList;
    }

    public String getName() {
        return name;
    }
}
