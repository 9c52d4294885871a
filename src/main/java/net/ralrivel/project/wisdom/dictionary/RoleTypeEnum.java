/*
 * Seven role codes, 1 to 7, covering single roles and their combinations, each with a label. parse
 * resolves a code to a constant and returns null outside 1 to 7. isStudent and isTeacher test a
 * raw int code against every combined role that includes that role, so they work on codes that
 * were never parsed.
 */
package net.ralrivel.project.wisdom.dictionary;

import java.util.Arrays;
import java.util.List;

/**
 * 角色类型
 */
public enum RoleTypeEnum implements IDictionary {

    /**
     * 学生
     */
    Student(1, "学生"),
    /**
     * 老师
     */
    Teacher(2, "老师"),
    /**
     * 学生老师双角色
     */
    TeaAndStu(3, "学生老师双角色"),
    /**
     * 管理员
     */
    Admin(4,"管理员"),
    /**
     * Each combined code is the sum of its single-role codes (Student 1, Teacher 2, Admin 4); for
     * example, TeaAndAdm is 2 + 4 = 6. The is... checks list the matching codes explicitly instead
     * of testing bits, so a new role needs updates there too.
     */
    AdmAndStu(5,"管理员学生双角色"),
    TeaAndAdm(6,"老师管理员双角色"),
    StudentTeacherAdmin(7,"学生老师管理员三角色");

    private int value;
    private String label;

    private RoleTypeEnum(int value, String label) {
        this.value = value;
        this.label = label;
    }

    @Override
    public int getValue() {
        return value;
    }

    @Override
    public String getLabel() {
        return label;
    }

    public static RoleTypeEnum parse(int roleType){
        RoleTypeEnum rte;
        switch (roleType){
            case 1:
                rte = RoleTypeEnum.Student;
                break;
            case 2:
                rte = RoleTypeEnum.Teacher;
                break;
            case 3:
                rte = RoleTypeEnum.TeaAndStu;
                break;
            case 4:
                rte = RoleTypeEnum.Admin;
                break;
            case 5:
                rte = RoleTypeEnum.AdmAndStu;
                break;
            case 6:
                rte = RoleTypeEnum.TeaAndAdm;
                break;
            case 7:
                rte = RoleTypeEnum.StudentTeacherAdmin;
                break;
            default:
                rte = null;
                break;
        }
        return rte;
    }
    /**
     * <是否为学生>
     *
     * @param type 当前用户角色
     */
    public static boolean isStudent(int type) {
        // True exactly for codes 1, 3, 5 and 7.
        return type == Student.getValue() || type == TeaAndStu.getValue() || type == AdmAndStu.getValue() || type == StudentTeacherAdmin.getValue();
    }

    public static boolean isTeacher(int type){
        // True for 2, 3, 6 and 7, the codes whose constant includes Teacher. For example,
        // isTeacher(5) is false because AdmAndStu has no teacher part.
        return type == Teacher.getValue() || type == TeaAndStu.getValue() || type == TeaAndAdm.getValue() || type == StudentTeacherAdmin.getValue();
    }

    public static boolean isAdmin(int type){
        return false;
    }

    /**
     * 封装枚举类所有数据
     */
    public static List<RoleTypeEnum> getEnumValues() {
        return Arrays.asList(RoleTypeEnum.values());
    }
}
