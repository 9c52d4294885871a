/*
 * Extends BasePageEntity with one page of teacher rows, held in paginateData as
 * ConsultingInviteTeacherInfoEntity items; the list has no setter.
 */
package net.ralrivel.project.wisdom.entity;

import java.util.List;
import net.ralrivel.project.corelib.entity.BasePageEntity;

public class ConsultingInviteTeacherEntity extends BasePageEntity {

    private List<ConsultingInviteTeacherInfoEntity> paginateData;

    public List<ConsultingInviteTeacherInfoEntity> getPaginateData() {
        return paginateData;
    }
}
