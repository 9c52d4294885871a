/*
 * Holds the current term's id and name together with a list of teacher course entries, as a plain
 * bean. Nothing ties the id to the name.
 */
package net.ralrivel.project.wisdom.entity;

import java.util.List;

import net.ralrivel.project.corelib.entity.CommonEntity;

public class ListByTeacherCurrentTermEntity extends CommonEntity {
    private String currentTermId;

    private String currentTermName;

    /**
     * Null until setCourseList is called; the getter returns the stored reference itself.
     */
    private List<TeacherCourseListEntity> courseList;

    public String getCurrentTermId() {
        return currentTermId;
    }

    public void setCurrentTermId(String currentTermId) {
        this.currentTermId = currentTermId;
    }

    public String getCurrentTermName() {
        return currentTermName;
    }

    public void setCurrentTermName(String currentTermName) {
        this.currentTermName = currentTermName;
    }

    public List<TeacherCourseListEntity> getCourseList() {
        return courseList;
    }

    public void setCourseList(List<TeacherCourseListEntity> courseList) {
        this.courseList = courseList;
    }

}
