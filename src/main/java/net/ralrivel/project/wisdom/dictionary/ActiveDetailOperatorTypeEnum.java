/*
 * Enumerates six operator categories for activity detail, with codes 1 to 6, each paired with a
 * Chinese label through IDictionary. Group and NoGroup reuse the labels of
 * ActiveDetailActiveOrgnazitionTypeEnum but under codes 4 and 5 instead of 1 and 2, so codes from
 * the two enums cannot be swapped for each other.
 */
package net.ralrivel.project.wisdom.dictionary;

import java.util.Arrays;
import java.util.List;

public enum ActiveDetailOperatorTypeEnum implements IDictionary {
    Tag(1,"标签"),
    Manager(2,"管理员"),
    Student(3,"学生"),
    Group(4,"集中"),
    NoGroup(5,"非集中"),
    NoChildActive(6,"无子活动");
    private int value;
    private String label;
    private ActiveDetailOperatorTypeEnum(int value, String label){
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

    /**
     * Unknown codes, including 0, return null.
     */
    public static ActiveDetailOperatorTypeEnum parse(int value) {
        ActiveDetailOperatorTypeEnum adote =null;
        switch (value){
            case 1 :
                adote =Tag;
                break;
            case 2 :
                adote =Manager;
                break;
            case 3 :
                adote =Student;
                break;
            case 4 :
                adote =Group;
                break;
            case 5 :
                adote =NoGroup;
                break;
            case 6 :
                adote =NoChildActive;
                break;
        }
        return adote;
    }

    /**
     * The list is fixed-size. Each call builds it from a fresh values() array.
     */
    public static List<ActiveDetailOperatorTypeEnum> getEnumValues() {
        return Arrays.asList(ActiveDetailOperatorTypeEnum.values());
    }
}
