/*
 * Pairs two integer codes, 1 and 2, with constants for notices and chat messages, each carrying a
 * display label. parse turns a stored code back into a constant, and getEnumValues lists both in
 * declaration order.
 */
package net.ralrivel.project.wisdom.dictionary;

import java.util.Arrays;
import java.util.List;

/*
*@description  通知、解答
*/
public enum NotifationTypeEnum implements IDictionary {

    /**
     * 通知
     */
    Notice(1, "通知"),
    /**
     * 聊天-解答
     */
    Message(2, "聊天")
    ;

    private int value;
    private String label;

    NotifationTypeEnum(int value, String label) {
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
     * Any code other than 1 or 2 yields null rather than a default constant, so callers must check
     * the result before calling getValue or getLabel.
     */
    public static NotifationTypeEnum parse(int noticeType) {
        NotifationTypeEnum nte;
        switch (noticeType) {
            case 1:
                nte = NotifationTypeEnum.Notice;
                break;
            case 2:
                nte = NotifationTypeEnum.Message;
                break;
            default:
                nte = null;
                break;
        }
        return nte;
    }

    /**
     * 封装枚举类所有数据
     */
    public static List<NotifationTypeEnum> getEnumValues() {
        return Arrays.asList(NotifationTypeEnum.values());
    }
}
