/*
 * Read-only teacher entry of image path, name and summary text, the element type of the course
 * detail's teacher list.
 */
package net.ralrivel.project.wisdom.entity;

import net.ralrivel.project.corelib.entity.CommonEntity;

public class StudyCourseTeacherListEntity extends CommonEntity {
    private String imagePath;
    private String name;
    private String summary;

    public String getImagePath() {
        return imagePath;
    }

    public String getName() {
        return name;
    }

    public String getSummary() {
        return summary;
    }
}
