/*
 * Four target kinds for a released notice, with codes 1 to 4 and labels. parse maps a stored code
 * back to its constant, and getEnumValues lists the kinds in declaration order.
 */
package net.ralrivel.project.wisdom.dictionary;

import java.util.Arrays;
import java.util.List;

/*
 * @description 已发布的通知，目标对象类型
 */
public enum ReleasedNoticeTargetEnum implements IDictionary {


    UnReleased(1, "未发布列表"),

    /**
     * 选择资料库名人类新建发布
     */
    DataBase(2, "资料库"),
    Forward(3, "转发"),
    Contact(4, "联系人");


    private int value;
    private String label;

    private ReleasedNoticeTargetEnum(int value, String label) {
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

    public static ReleasedNoticeTargetEnum parse(int type) {
        ReleasedNoticeTargetEnum rnte;
        // Codes outside 1 to 4 return null, so callers must check before reading getValue or
        // getLabel; for example, parse(3) gives Forward.
        switch (type) {
            case 1:
                rnte = ReleasedNoticeTargetEnum.UnReleased;
                break;
            case 2:
                rnte = ReleasedNoticeTargetEnum.DataBase;
                break;
            case 3:
                rnte = ReleasedNoticeTargetEnum.Forward;
                break;
            case 4:
                rnte = ReleasedNoticeTargetEnum.Contact;
                break;
            default:
                rnte = null;
                break;
        }
        return rnte;
    }

    /**
     * 封装枚举类所有数据
     */
    public static List<ReleasedNoticeTargetEnum> getEnumValues() {
        // A fixed-size list over a fresh values() array, so callers may reorder it without
        // affecting later calls, but they cannot add or remove.
        return Arrays.asList(ReleasedNoticeTargetEnum.values());
    }

}
