/*
 * Identifies the form types used in new-student registration by int codes 1 to 4 with display
 * labels; parse maps a code back to its type, and getEnumValues lists all four in declaration
 * order.
 */
package net.ralrivel.project.wisdom.dictionary;

import java.util.Arrays;
import java.util.List;

/**
 * @Comment 表单类型枚举
 */
public enum FreshmanFormTypeEnum implements IDictionary {
    /**
     * Two constants are declared per line, but declaration order and codes still run 1 to 4, and
     * getEnumValues follows that order.
     */
    AggregateAnalysis(1, "综合分析"),DormitoryRegister(2, "宿舍登记"),
	DepartmentRegister(3, "系院报到"),ProfessionRegister(4, "专业报到");

    private int value;
    private String label;

    private FreshmanFormTypeEnum(int value, String label){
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
     * A code outside 1 to 4 returns null.
     */
    public static FreshmanFormTypeEnum parse(int value){
        FreshmanFormTypeEnum formTypeEnum = null;
        switch (value) {
            case 1:
                formTypeEnum = AggregateAnalysis;
                break;
            case 2:
                formTypeEnum = DormitoryRegister;
                break;
            case 3:
                formTypeEnum = DepartmentRegister;
                break;
            case 4:
                formTypeEnum = ProfessionRegister;
                break;
        }
        return formTypeEnum;
    }
    public static List<FreshmanFormTypeEnum>getEnumValues() {
        return Arrays.asList(FreshmanFormTypeEnum.values());
    }
}
