/*
 * Pairs the two roll-call modes, scan and number, with codes 1 and 2 and a label each, and
 * converts codes back through parse.
 */
package net.ralrivel.project.wisdom.dictionary;

import java.util.Arrays;
import java.util.List;

/**
 * 签到模式
 * 1:扫码
 * 2:数字
 *
 */
public enum RollcallTypeEnum implements IDictionary {
    QR(1, "扫码"),
    Number(2, "数字");

    private int value;
    private String label;

    RollcallTypeEnum(int value, String label) {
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
     * Any code other than 1 or 2, including 0, yields null rather than an exception.
     */
    public static RollcallTypeEnum parse(int value) {
        RollcallTypeEnum type = null;
        switch (value) {
            case 1:
                type = RollcallTypeEnum.QR;
                break;
            case 2:
                type = RollcallTypeEnum.Number;
                break;
            default:
                break;
        }
        return type;
    }

    /**
     * Returns QR then Number, in declaration order, as a fixed-size list.
     */
    public static List<RollcallTypeEnum> getEnumValues() {
        return Arrays.asList(RollcallTypeEnum.values());
    }
}
