package net.ralrivel.project.wisdom.entity;

import java.util.List;

import net.ralrivel.project.corelib.entity.CommonEntity;

public class ReserveTimeEntity extends CommonEntity {
    private String bookingEndHour;
    private int bookingStartHour;
    private int studentCount;
    private List<StudentInfoEntity> studentList;

    public String getBookingEndHour() {
        return bookingEndHour;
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
