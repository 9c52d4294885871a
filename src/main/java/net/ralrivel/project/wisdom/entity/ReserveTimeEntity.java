/*
 * One booking slot given by int start and end hours, with a student count and a list of
 * StudentInfoEntity entries; only the end hour can be set.
 */
package net.ralrivel.project.wisdom.entity;

import java.util.List;

import net.ralrivel.project.corelib.entity.CommonEntity;

public class ReserveTimeEntity extends CommonEntity {
    private int bookingEndHour;
    private int bookingStartHour;
    /**
     * studentCount is stored apart from studentList, so nothing here keeps it equal to the list's
     * size.
     */
    private int studentCount;
    private List<StudentInfoEntity> studentList;

    public int getBookingEndHour() {
        return bookingEndHour;
    }

    public void setBookingEndHour(int bookingEndHour) {
        this.bookingEndHour = bookingEndHour;
    }

    public int getBookingStartHour() {
        return bookingStartHour;
    }

    public int getStudentCount() {
        return studentCount;
    }

    public List<StudentInfoEntity> getStudentList() {
        return studentList;
    }
}
