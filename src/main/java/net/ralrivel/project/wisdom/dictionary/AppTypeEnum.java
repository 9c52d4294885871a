/*
 * Identifies the client platform, iPhone, Android or Windows, by codes 1 to 3. The first two have
 * Chinese labels and Windows has an English one. parse maps a stored code to a constant, and
 * getEnumValues lists all three.
 */
package net.ralrivel.project.wisdom.dictionary;

import java.util.Arrays;
import java.util.List;

public enum AppTypeEnum implements IDictionary{
    IPhone(1,"苹果"),
    Android(2,"安卓"),
    Windows(3,"Windows");
    private int value;
    private String label;
    private AppTypeEnum(int value,String label){
        this.value = value;
        this.label = label;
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
     * Any other code returns null.
     */
    public static AppTypeEnum parse(int value){
        AppTypeEnum ate = null;
        switch (value){
            case 1:
                ate = AppTypeEnum.IPhone;
                break;
            case 2:
                ate = AppTypeEnum.Android;
                break;
            case 3:
                ate = AppTypeEnum.Windows;
                break;
        }
        return ate;
    }
    public static List<AppTypeEnum> getEnumValues() {
        return Arrays.asList(AppTypeEnum.values());
    }
}
