/*
 * One row of a star-rating breakdown for a single rule item: its name, an integer average star
 * value, and a value for each star level from one to five.
 */
package net.ralrivel.project.wisdom.entity;

import net.ralrivel.project.corelib.entity.CommonEntity;

public class GradeRuleItemListEntity extends CommonEntity {

    private String ruleItemName;
    private int avgStar;
    /**
     * The five per-star values are strings, not ints. Callers must parse them before doing
     * arithmetic, and they are null if never set.
     */
    private String star1Num;
    private String star2Num;
    private String star3Num;
    private String star4Num;
    private String star5Num;

    public String getRuleItemName() {
        return ruleItemName;
    }

    public int getAvgStar() {
        return avgStar;
    }

    public String getStar1Num() {
        return star1Num;
    }

    public String getStar2Num() {
        return star2Num;
    }

    public String getStar3Num() {
        return star3Num;
    }

    public String getStar4Num() {
        return star4Num;
    }

    public String getStar5Num() {
        return star5Num;
    }
}
