/*
 * Eleven industry categories with codes 1 to 11 and slash-separated display labels. There are two
 * lookups: parse(int) for stored codes and parse(String) for label text, such as a choice made
 * from a list built with getEnumValues. Neither returns null. Each has its own fallback, IT for
 * unknown codes and Org for unknown labels, so an out-of-range input becomes a valid category
 * without any error.
 */
package net.ralrivel.project.wisdom.dictionary;

import java.util.Arrays;
import java.util.List;

/*
 * @description 行业常量枚举
 */
public enum ProfessionalEnum implements IDictionary {
    /**
     * 计算机/互联网/通信/电子
     */
    IT(1, "计算机/互联网/通信/电子"),

    /**
     * 会计/金融/银行/保险
     */
    Money(2, "会计/金融/银行/保险"),

    /**
     * 贸易/消费/制造/营运
     */
    Commerce(3, "贸易/消费/制造/营运"),

    /**
     * 制药/医疗
     */
    Medical(4, "制药/医疗"),

    /**
     * 广告/媒体
     */
    Ad(5, "广告/媒体"),

    /**
     * 房地产/建筑
     */
    Building(6, "房地产/建筑"),

    /**
     * 专业服务/教育/培训
     */
    Edu(7, "专业服务/教育/培训"),

    /**
     * 服务业
     */
    Services(8, "服务业"),

    /**
     * 物流/运输
     */
    Logistics(9, "物流/运输"),

    /**
     * 能源/原材料
     */
    Energy(10, "能源/原材料"),

    /**
     * 政府/非盈利机构/其他
     */
    Org(11, "政府/非盈利机构/其他");

    private int value;
    private String label;

    private ProfessionalEnum(int value, String label) {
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

    public static ProfessionalEnum parse(int type) {
        // Preset to IT so codes outside 1 to 11, such as 0 or 12, come back as IT through the
        // empty default branch.
        ProfessionalEnum pe = ProfessionalEnum.IT;
        switch (type) {
            case 1:
                pe = ProfessionalEnum.IT;
                break;
            case 2:
                pe = ProfessionalEnum.Money;
                break;
            case 3:
                pe = ProfessionalEnum.Commerce;
                break;
            case 4:
                pe = ProfessionalEnum.Medical;
                break;
            case 5:
                pe = ProfessionalEnum.Ad;
                break;
            case 6:
                pe = ProfessionalEnum.Building;
                break;
            case 7:
                pe = ProfessionalEnum.Edu;
                break;
            case 8:
                pe = ProfessionalEnum.Services;
                break;
            case 9:
                pe = ProfessionalEnum.Logistics;
                break;
            case 10:
                pe = ProfessionalEnum.Energy;
                break;
            case 11:
                pe = ProfessionalEnum.Org;
                break;
            default:
                break;
        }
        return pe;
    }

    /**
     * Checks run in declaration order and stop at the first match. equals is called on the
     * constant's label, so a null str matches nothing instead of throwing. Matching is exact, so a
     * label with a trailing space or a different separator finds no constant.
     */
    public static ProfessionalEnum parse(String str) {
        if (ProfessionalEnum.IT.getLabel().equals(str))
            return ProfessionalEnum.IT;
        if (ProfessionalEnum.Money.getLabel().equals(str))
            return ProfessionalEnum.Money;
        if (ProfessionalEnum.Commerce.getLabel().equals(str))
            return ProfessionalEnum.Commerce;
        if (ProfessionalEnum.Medical.getLabel().equals(str))
            return ProfessionalEnum.Medical;
        if (ProfessionalEnum.Ad.getLabel().equals(str))
            return ProfessionalEnum.Ad;
        if (ProfessionalEnum.Building.getLabel().equals(str))
            return ProfessionalEnum.Building;
        if (ProfessionalEnum.Edu.getLabel().equals(str))
            return ProfessionalEnum.Edu;
        if (ProfessionalEnum.Services.getLabel().equals(str))
            return ProfessionalEnum.Services;
        if (ProfessionalEnum.Logistics.getLabel().equals(str))
            return ProfessionalEnum.Logistics;
        if (ProfessionalEnum.Energy.getLabel().equals(str))
            return ProfessionalEnum.Energy;
        // Both branches return Org, so any text that matches no label, including null, resolves to
        // Org. A caller that must reject unknown text has to compare getLabel of the result with
        // its own input.
        if (ProfessionalEnum.Org.getLabel().equals(str))
            return ProfessionalEnum.Org;
        else
            return ProfessionalEnum.Org;
    }

    /**
     * 封装枚举类所有数据
     */
    public static List<ProfessionalEnum> getEnumValues() {
        // The list is fixed-size and backed by a fresh values() array, so set works but add or
        // remove throws.
        return Arrays.asList(ProfessionalEnum.values());
    }
}
