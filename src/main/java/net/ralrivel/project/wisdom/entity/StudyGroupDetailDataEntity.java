/*
 * Splits group members into a manager list and a student list, both of StudyGroupDetailUserEntity,
 * each returned by reference.
 */
package net.ralrivel.project.wisdom.entity;

import java.util.List;

import net.ralrivel.project.corelib.entity.CommonEntity;

public class StudyGroupDetailDataEntity extends CommonEntity {
    private List<StudyGroupDetailUserEntity> managerList;
    private List<StudyGroupDetailUserEntity> studentList;

    public List<StudyGroupDetailUserEntity> getManagerList() {
        return managerList;
    }

    public List<StudyGroupDetailUserEntity> getStudentList() {
        return studentList;
    }
}
