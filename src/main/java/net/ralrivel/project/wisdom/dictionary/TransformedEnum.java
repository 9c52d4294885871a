/*
 * Records a conversion status as codes 1 to 5, each with a label: no conversion needed, needed, in
 * progress, finished or failed. parse turns a code into its constant, and getEnumValues lists all
 * five.
 */
package net.ralrivel.project.wisdom.dictionary;

import java.util.Arrays;
import java.util.List;

/**
 * 转化状态
 * 1: "无需转换",
 * 2: "需要转换",
 * 3: "正在转换",
 * 4: "转换完毕",
 * 5: "转换失败"
 *
 */
public enum TransformedEnum implements IDictionary {
    /**
     * NoneTransform, code 1, marks items that need no conversion. The other four follow a
     * conversion from needed to a finished or failed result.
     */
    NoneTransform(1, "无需转换"),
    NeedTransform(2, "需要转换"),
    Transforming(3, "正在转换"),
    Transformed(4, "转换完毕"),
    TransformedFailed(5, "转换失败");

    private int value;
    private String label;

    TransformedEnum(int value, String label) {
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
     * parse(5) gives TransformedFailed; codes outside 1 to 5 return null.
     */
    public static TransformedEnum parse(int value) {
        TransformedEnum transformed = null;
        switch (value) {
            case 1:
                transformed = TransformedEnum.NoneTransform;
                break;
            case 2:
                transformed = TransformedEnum.NeedTransform;
                break;
            case 3:
                transformed = TransformedEnum.Transforming;
                break;
            case 4:
                transformed = TransformedEnum.Transformed;
                break;
            case 5:
                transformed = TransformedEnum.TransformedFailed;
                break;
            default:
                break;
        }
        return transformed;
    }

    public static List<TransformedEnum> getEnumValues() {
        return Arrays.asList(TransformedEnum.values());
    }
}
