/*
 * Rule item to be rated: item name, an int star, rule and item ids, and an attached
 * EvaluateUploadEntity, which is the only field with a setter.
 */
package net.ralrivel.project.wisdom.entity;

import net.ralrivel.project.corelib.entity.CommonEntity;

public class EvaluateEntityContentEntity extends CommonEntity {

    private String ruleItemName;
    private int star;
    /**
     * uploadData is null until setUploadData is called, so readers must check it before use.
     */
    private EvaluateUploadEntity uploadData;
    private String ruleId;
    private String ruleItemId;

    public String getRuleItemName() {
        return ruleItemName;
    }

    public int getStar() {
        return star;
    }

    public EvaluateUploadEntity getUploadData() {
        return uploadData;
    }

    public void setUploadData(EvaluateUploadEntity uploadData) {
        this.uploadData = uploadData;
    }

    public String getRuleId() {
        return ruleId;
    }

    public String getRuleItemId() {
        return ruleItemId;
    }
}
