/*
 * Summary of grading with total, finished and notFinished counts, a final star value kept as a
 * string, and the per-rule-item rows held as GradeRuleItemListEntity items.
 */
package net.ralrivel.project.wisdom.entity;

import java.util.List;
import net.ralrivel.project.corelib.entity.CommonEntity;

public class GradesummaryEntity extends CommonEntity {

    /**
     * The three counts are independent ints. Nothing here makes finished plus notFinished equal
     * total.
     */
    private int notFinished;
    private int total;
    private int finished;
    private String finalStar;
    private List<GradeRuleItemListEntity> gradeRuleItemList;

    public int getNotFinished() {
        return notFinished;
    }

    public int getTotal() {
        return total;
    }

    public int getFinished() {
        return finished;
    }

    public String getFinalStar() {
        return finalStar;
    }

    public List<GradeRuleItemListEntity> getGradeRuleItemList() {
        return gradeRuleItemList;
    }
}
