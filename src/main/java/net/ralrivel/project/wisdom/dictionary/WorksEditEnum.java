/*
 * Identifies the screen that opened the works editor, coded 1 to 4 with labels: team creation,
 * team detail page, sign-up editing, or re-initialising a personal sign-up. parse and
 * getEnumValues convert codes and list all four.
 */
package net.ralrivel.project.wisdom.dictionary;

import java.util.Arrays;
import java.util.List;

/**
 * 作品编辑页面来源
 * 1:创建团队时
 * 2:我的团队详情页作品编辑
 * 3:报名编辑
 * 4：个人重新报名初始化
 *
 */
public enum WorksEditEnum implements IDictionary {
    CreateTeam(1, "创建团队"),
    PersonEdit(2, "我的团队详情页作品编辑"),
    EnrollEdit(3, "报名编辑"),
    PersonEnrollAgain(4, "个人重新报名初始化");


    private int value;
    private String label;

    WorksEditEnum(int value, String label) {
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
     * parse(4) gives PersonEnrollAgain; any code outside 1 to 4 gives null.
     */
    public static WorksEditEnum parse(int value) {
        WorksEditEnum worksEdit = null;
        switch (value) {
            case 1:
                worksEdit = CreateTeam;
                break;
            case 2:
                worksEdit = PersonEdit;
                break;
            case 3:
                worksEdit = EnrollEdit;
                break;
            case 4:
                worksEdit = PersonEnrollAgain;
                break;
            default:
                break;
        }
        return worksEdit;
    }

    /**
     * The list is fixed-size and follows declaration order, which is also code order.
     */
    public static List<WorksEditEnum> getEnumValues() {
        return Arrays.asList(WorksEditEnum.values());
    }
}
