/*
 * Read-only course row with a version name, a credit string, an int courseType and an image path.
 */
package net.ralrivel.project.wisdom.entity;

import net.ralrivel.project.corelib.entity.CommonEntity;

public class CourseListEntity extends CommonEntity {

    private String courseVersionName;
    /**
     * credit is a string, so fractional or text values pass through unchanged but need parsing
     * before any sum.
     */
    private String credit;
    private int courseType;
    private String courseImgPath;

    public String getCourseVersionName() {
        return courseVersionName;
    }

    public String getCredit() {
        return credit;
    }

    public int getCourseType() {
        return courseType;
    }

    public String getCourseImgPath() {
        return courseImgPath;
    }
}
