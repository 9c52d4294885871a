/*
 * Holds the list of OtsOptionChoice entries for one answer area; the list is null until filled and
 * is returned as stored.
 */
package net.ralrivel.project.wisdom.entity;

import java.util.List;

import net.ralrivel.project.corelib.entity.CommonEntity;

public class OtsAnswerArea extends CommonEntity {
    private List<OtsOptionChoice> optionList;

    public List<OtsOptionChoice> getOptionList() {
        return optionList;
    }
}
