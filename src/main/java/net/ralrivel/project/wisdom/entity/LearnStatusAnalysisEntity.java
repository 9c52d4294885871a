/*
 * Learning status figures: a visit number, attended and total counts for course activities and for
 * interactions, two activity lists, and four Integer-to-Integer maps that break those counts down
 * by an int key. The totals are strings while the maps hold ints, and this class does not link the
 * two views.
 */
package net.ralrivel.project.wisdom.entity;

import java.util.List;
import java.util.Map;
import net.ralrivel.project.corelib.entity.CommonEntity;

public class LearnStatusAnalysisEntity extends CommonEntity {

    /**
     * The five totals are strings. Parse them before any math, and expect null when they are
     * unset.
     */
    private String visitNum;
    private String courseActivityAttendNum;
    private String courseActivityNum;
    private String interactionAttendNum;
    private String interactionNum;
    /**
     * courseVersionActivityList and classroomActivityList share the element type
     * ClassroomActivityListEntity but are kept as two separate lists.
     */
    private List<ClassroomActivityListEntity> courseVersionActivityList;
    /**
     * Each map goes with a total: courseActivityNumMap with courseActivityNum,
     * courseActivityAttendNumMap with courseActivityAttendNum, and the interaction maps the same
     * way. Nothing checks that map values add up to their total; entries 2 and 3 against a total
     * of "6" are stored as given. A missing key returns null, and unboxing that null to an int
     * throws a NullPointerException.
     */
    private Map<Integer,Integer> courseActivityNumMap;
    private Map<Integer,Integer> courseActivityAttendNumMap;
    private List<ClassroomActivityListEntity> classroomActivityList;
    private Map<Integer,Integer> interactionNumMap;
    private Map<Integer,Integer> interactionAttendNumMap;

    public String getVisitNum() {
        return visitNum;
    }

    public String getCourseActivityAttendNum() {
        return courseActivityAttendNum;
    }

    public String getCourseActivityNum() {
        return courseActivityNum;
    }

    public String getInteractionAttendNum() {
        return interactionAttendNum;
    }

    public String getInteractionNum() {
        return interactionNum;
    }

    public List<ClassroomActivityListEntity> getCourseVersionActivityList() {
        return courseVersionActivityList;
    }

    public Map<Integer,Integer> getCourseActivityNumMap() {
        return courseActivityNumMap;
    }

    public Map<Integer,Integer> getCourseActivityAttendNumMap() {
        return courseActivityAttendNumMap;
    }

    public List<ClassroomActivityListEntity> getClassroomActivityList() {
        return classroomActivityList;
    }

    public Map<Integer,Integer> getInteractionNumMap() {
        return interactionNumMap;
    }

    public Map<Integer,Integer> getInteractionAttendNumMap() {
        return interactionAttendNumMap;
    }
}
