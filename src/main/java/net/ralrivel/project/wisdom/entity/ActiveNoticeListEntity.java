/*
 * Holds a list of ActiveNoticeEntity items; the getter returns the stored list itself, not a copy.
 */
package net.ralrivel.project.wisdom.entity;

import java.util.List;
import net.ralrivel.project.corelib.entity.CommonEntity;

public class ActiveNoticeListEntity extends CommonEntity {

    private List<ActiveNoticeEntity> dataLists;

    public List<ActiveNoticeEntity> getDataLists() {
        return dataLists;
    }
}
