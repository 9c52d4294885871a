/*
 * Encodes which roles a user holds in new-student registration, as single roles and combinations
 * with codes 1 to 7. parse maps a code, or one of four labels, back to a constant, and isStudent,
 * isTeacher and isAdmin test whether a code includes a role. Student is 1, teacher 2 and admin 4,
 * and each combined code is the sum of its parts.
 */
package net.ralrivel.project.wisdom.dictionary;

import java.util.Arrays;
import java.util.List;

/**
 * @Comment 新生报到角色拥有类型
 */
public enum FreshmanRoleTypeEnum implements IDictionary {
    Student(1, "学生"),Teacher(2, "老师"),
    TeaAndStu(3, "学生老师双角色"),Admin(4, "管理员"),
    AdmAndStu(5, "管理员学生双角色"),TeaAndAdm(6, "老师管理员双角色"),
    StudentTeacherAdmin(7, "学生老师管理员三角色");

    private int value;
    private String label;

    private FreshmanRoleTypeEnum(int value, String label){
        this.value = value;
        this.label = label;
    }

    @Override
    public int getValue() {
        return this.value;
    }

    @Override
    public String getLabel() {
        return this.label;
    }

    public static FreshmanRoleTypeEnum parse(int value){
        FreshmanRoleTypeEnum freshmanRoleTypeEnum = null;
        switch (value) {
            case 1:
                freshmanRoleTypeEnum = Student;
                break;
            case 2:
                freshmanRoleTypeEnum = Teacher;
                break;
            case 3:
                freshmanRoleTypeEnum = TeaAndStu;
                break;
            case 4:
                freshmanRoleTypeEnum = Admin;
                break;
            case 5:
                freshmanRoleTypeEnum = AdmAndStu;
                break;
            case 6:
                freshmanRoleTypeEnum = TeaAndAdm;
                break;
            case 7:
                freshmanRoleTypeEnum = StudentTeacherAdmin;
                break;
        }
        return freshmanRoleTypeEnum;
    }
    /**
     * Only the labels of Admin, Student, Teacher and TeaAndStu are compared, so the labels of
     * AdmAndStu, TeaAndAdm and StudentTeacherAdmin, any other text and null all return null.
     */
    public static FreshmanRoleTypeEnum parse(String value){
        FreshmanRoleTypeEnum freshmanRoleTypeEnum = null;
        if(Admin.getLabel().equals(value)){
            freshmanRoleTypeEnum = Admin;
        }else if(Student.getLabel().equals(value)){
            freshmanRoleTypeEnum = Student;
        }else if(Teacher.getLabel().equals(value)){
            freshmanRoleTypeEnum = Teacher;
        }else if(TeaAndStu.getLabel().equals(value)){
            freshmanRoleTypeEnum = TeaAndStu;
        }
        return freshmanRoleTypeEnum;
    }
    /**
     * 是否包含学生角色
     */
    public static boolean isStudent(int value){
        // True for codes 1, 3, 5 and 7; for example, 5 (admin and student) gives true here, while
        // isTeacher(5) gives false.
        return value == Student.getValue() || value == TeaAndStu.getValue() || value == AdmAndStu.getValue() || value == StudentTeacherAdmin.getValue();
    }

    /**
     * 是否包含老师角色
     */
    public static boolean isTeacher(int value){
        // True for codes 2, 3, 6 and 7, which are the codes that contain 2 when each is read as a
        // sum of 1, 2 and 4.
        return value == Teacher.getValue() || value == TeaAndStu.getValue() || value == TeaAndAdm.getValue() || value == StudentTeacherAdmin.getValue();
    }

    /**
     * 是否包含管理员角色
     */
    public static boolean isAdmin(int value){
        // True for codes 4, 5, 6 and 7; code 7 passes all three checks, while 0 or any code above
        // 7 passes none, since only exact values are compared.
        return value == AdmAndStu.getValue() || value == Admin.getValue() || value == TeaAndAdm.getValue() || value == StudentTeacherAdmin.getValue();
    }

    public static List<FreshmanRoleTypeEnum>getEnumValues() {
        return Arrays.asList(FreshmanRoleTypeEnum.values());
    }
}
