/*
 * Holds a list of EvaluateEntityContentEntity items, which getItemList returns by reference
 * without copying.
 */
package net.ralrivel.project.wisdom.entity;

import java.util.List;

import net.ralrivel.project.corelib.entity.CommonEntity;

public class StudentEvaluateEntity extends CommonEntity {
    private List<EvaluateEntityContentEntity> itemList;

    public List<EvaluateEntityContentEntity> getItemList() {
        return itemList;
    }
}
