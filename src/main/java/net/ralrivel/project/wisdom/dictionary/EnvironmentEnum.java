/*
 * Lists deployment environments by a short string code and a display name; parse finds the
 * constant whose code equals the given string, and getEnumValues lists all five in declaration
 * order.
 */
package net.ralrivel.project.wisdom.dictionary;

import java.util.Arrays;
import java.util.List;

/**
 * @ClassName EnvironmentEnum
 * @Description 环境枚举
 */
public enum EnvironmentEnum {
    DEV("dev", "开发环境"),
    TEST("test", "测试环境"),
    YS("ys", "演示环境"),
    YSC("ysc", "预生产环境"),
    ZS("zs", "正式环境");

    private String code;
    private String name;

    private EnvironmentEnum(String code, String name){
        this.code = code;
        this.name = name;
    }

    public String getCode() {
        return this.code;
    }

    public String getName() {
        return this.name;
    }

    /**
     * Matching is exact and case-sensitive, and equals is called on the constant's code, so a null
     * argument simply falls through: parse("test") gives TEST, while parse("TEST") or parse(null)
     * gives null.
     */
    public static EnvironmentEnum parse(String code) {
        if (DEV.getCode().equals(code)) {
            return DEV;
        } else if (TEST.getCode().equals(code)) {
            return TEST;
        } else if (YS.getCode().equals(code)) {
            return YS;
        } else if (YSC.getCode().equals(code)) {
            return YSC;
        } else if (ZS.getCode().equals(code)) {
            return ZS;
        }
        return null;
    }

    public static List<EnvironmentEnum> getEnumValues() {
        return Arrays.asList(EnvironmentEnum.values());
    }
}
