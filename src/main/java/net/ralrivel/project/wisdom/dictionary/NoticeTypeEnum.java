/*
 * Maps the integer notice-list codes 1 to 3 to constants with display labels, read back through
 * getValue and getLabel. parse is the only lookup from an int, and getEnumValues lists all three
 * constants in declaration order.
 */
package net.ralrivel.project.wisdom.dictionary;

import java.util.Arrays;
import java.util.List;

public enum NoticeTypeEnum implements IDictionary {

    Released(1, "已发布"),

    UnReleased(2, "未发布"),

    Received(3, "收到的");

    private int value;
    private String label;

    private NoticeTypeEnum(int value, String label) {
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

    public static NoticeTypeEnum parse(int noticeState) {
        // Preset so that any code outside 1 to 3, such as 0 or 4, falls through the empty default
        // branch and yields Released; the method never returns null.
        NoticeTypeEnum nte = NoticeTypeEnum.Released;
        switch (noticeState) {
            case 1:
                nte = NoticeTypeEnum.Released;
                break;
            case 2:
                nte = NoticeTypeEnum.UnReleased;
                break;
            case 3:
                nte = NoticeTypeEnum.Received;
                break;
            default:
                break;
        }
        return nte;
    }

    /**
     * 封装枚举类所有数据
     */
    public static List<NoticeTypeEnum> getEnumValues() {
        // values() builds a fresh array on each call, so the fixed-size list can be changed with
        // set without affecting the enum; add or remove throws UnsupportedOperationException.
        return Arrays.asList(NoticeTypeEnum.values());
    }
}
