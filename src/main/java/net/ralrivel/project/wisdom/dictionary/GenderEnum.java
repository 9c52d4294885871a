/*
 * Holds the three gender codes 1–3 with their display labels, and converts both ways: parse(int)
 * maps a code to a constant, parse(String) maps a label to a constant, and getEnumValues lists all
 * constants in declaration order.
 */
package net.ralrivel.project.wisdom.dictionary;

import java.util.Arrays;
import java.util.List;

/**
 * 性别枚举
 */
public enum GenderEnum implements IDictionary{
    /**
     * 男
     */
    Gentleman(1,"男"),
    /**
     * 女
     */
    Lady(2,"女"),
    /**
     * 保密
     */
    Secret(3,"保密");

    //值
    private int value;
    //名意
    private String label;

    GenderEnum(int value, String label) {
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
     * 通过value获得枚举GenderEnum
     *
     * @param gender
     * @return
     */
    public static GenderEnum parse(int gender) {
        // Pre-set so that any code outside 1–3 falls through the empty default and returns
        // Gentleman, never null; parse(0) and parse(99) both give Gentleman.
        GenderEnum ge = Gentleman;
        switch (gender) {
            case 1:
                ge = Gentleman;
                break;
            case 2:
                ge = Lady;
                break;
            case 3:
                ge = Secret;
                break;
            default:
                break;
        }
        return ge;
    }

    /**
     * 通过label获得枚举GenderEnum
     *
     * @param gender
     * @return
     */
    public static GenderEnum parse(String gender) {
        // The constant's label is the receiver of equals, so a null or unmatched argument yields
        // null instead of an exception; the match is exact, so "男 " with a trailing space gives
        // null.
        return Gentleman.getLabel().equals(gender) ? Gentleman :
                Lady.getLabel().equals(gender) ? Lady :
                        Secret.getLabel().equals(gender) ? Secret : null;
    }
    
    /**
     * 获取 GenderEnum 枚举类的数据集合
     *
     * @return
     */
    public static List<GenderEnum> getEnumValues() {
        // values() clones the array on each call, so each list is new, but Arrays.asList makes it
        // fixed-size and add or remove throws.
        return Arrays.asList(GenderEnum.values());
    }
}
