/*
 * One class with a name, image URL, classroom id, a list of KlassListEntity items and a student
 * count.
 */
package net.ralrivel.project.wisdom.entity;

import java.util.List;
import net.ralrivel.project.corelib.entity.CommonEntity;

public class ClassListEntity extends CommonEntity {

    private String name;
    /**
     * studentCount is held as a string, so numeric use needs parsing, and parsing fails on
     * non-numeric text.
     */
    private String studentCount;
    private List<KlassListEntity> klassList;
    private String mobileImageUrl;
    private String classroomId;

    public String getName() {
        return name;
    }

    public String getStudentCount() {
        return studentCount;
    }

    public List<KlassListEntity> getKlassList() {
        return klassList;
    }

    public String getMobileImageUrl() {
        return mobileImageUrl;
    }

    public String getClassroomId() {
        return classroomId;
    }
}
