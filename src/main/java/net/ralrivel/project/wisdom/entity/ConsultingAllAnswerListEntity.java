/*
 * Extends BasePageEntity and adds one page of rows in paginateData, as
 * ConsultingAllAnswerListInfoEntity items with no setter.
 */
package net.ralrivel.project.wisdom.entity;

import java.util.List;
import net.ralrivel.project.corelib.entity.BasePageEntity;

public class ConsultingAllAnswerListEntity extends BasePageEntity {

    private List<ConsultingAllAnswerListInfoEntity> paginateData;

    public List<ConsultingAllAnswerListInfoEntity> getPaginateData() {
        return paginateData;
    }
}
