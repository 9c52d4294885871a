/*
 * Enumerates who something applies to: the whole school, a chosen group of people, or the
 * activity's organizing unit, as codes 1 to 3 with Chinese labels. parse converts a stored code
 * back to a constant, and getEnumValues lists all three in code order.
 */
package net.ralrivel.project.wisdom.dictionary;

import java.util.Arrays;
import java.util.List;

/*
应用范围的枚举类型
 */
public enum ApplyRangeEnum  implements  IDictionary{
    AnyOne(1,"学校全员"),
    ChoiceRange(2,"指定人群"),
    ActivityOrg(3,"活动组织单位");

    private int value ;
    private String label;

    @Override
    public String getLabel() {
        return label;
    }

    @Override
    public int getValue() {
        return value;
    }

    private ApplyRangeEnum(int value, String label){
        this.value = value;
        this.label = label;
    }
    /**
     * Codes outside 1 to 3 return null.
     */
    public static ApplyRangeEnum parse(int value){
        ApplyRangeEnum are = null;
        switch (value){
            case 1 :
                are= AnyOne;
                break;
            case 2 :
                are=ChoiceRange;
                break;
            case 3 :
                are=ActivityOrg;
                break;
        }
        return are;
    }
    public static List<ApplyRangeEnum> getEnumValues() {
        return Arrays.asList(ApplyRangeEnum.values());
    }
}
