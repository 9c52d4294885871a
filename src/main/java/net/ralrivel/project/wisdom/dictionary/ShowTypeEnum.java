/*
 * Defines three display types (tag, manager list, student), coded 1 to 3 with a label each. parse
 * maps a code back to its constant and getEnumValues lists them all.
 */
package net.ralrivel.project.wisdom.dictionary;

import java.util.Arrays;
import java.util.List;

/**
 * 显示类型
 * 1是标签
 * 2是管理员列表
 * 3是学生
 *
 */
public enum ShowTypeEnum implements IDictionary {
    Tag(1, "标签"),
    Manager(2, "管理员列表"),
    Student(3, "学生");


    private int value;
    private String label;

    /**
     * Codes come only from the constant declarations above, so parse needs a new case whenever a
     * constant is added.
     */
    ShowTypeEnum(int value, String label) {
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

    /**
     * For example parse(2) returns Manager; codes outside 1 to 3 return null.
     */
    public static ShowTypeEnum parse(int value) {
        ShowTypeEnum showType = null;
        switch (value) {
            case 1:
                showType = ShowTypeEnum.Tag;
                break;
            case 2:
                showType = ShowTypeEnum.Manager;
                break;
            case 3:
                showType = ShowTypeEnum.Student;
                break;
            default:
                break;
        }
        return showType;
    }

    public static List<ShowTypeEnum> getEnumValues() {
        return Arrays.asList(ShowTypeEnum.values());
    }
}
