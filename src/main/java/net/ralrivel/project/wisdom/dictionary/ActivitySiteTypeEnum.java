/*
 * Distinguishes the current activity scene (code 1) from past activities (code 2), with Chinese
 * labels exposed through IDictionary. parse converts a stored code to a constant, and
 * getEnumValues lists both constants in declaration order.
 */
package net.ralrivel.project.wisdom.dictionary;

import java.util.Arrays;
import java.util.List;

/**
 * 活动现场 类型
 */
public enum  ActivitySiteTypeEnum implements IDictionary {
    Current(1,"活动现场"),
    Past(2,"往期活动");

    private int value;
    private String label;
    private ActivitySiteTypeEnum(int value,String label){
        this.value = value;
        this.label =label;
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
     * Codes other than 1 and 2 yield null.
     */
    public static ActivitySiteTypeEnum parse(int value) {
        ActivitySiteTypeEnum aste =null;
        switch (value){
            case 1 :
                aste =Current;
                break;
            case 2 :
                aste =Past;
                break;
        }
        return aste;
    }

    public static List<ActivitySiteTypeEnum> getEnumValues() {
        return Arrays.asList(ActivitySiteTypeEnum.values());
    }
}
