/*
 * Wraps one page of AnnouncementDataEntity rows; the getter returns the stored list itself.
 */
package net.ralrivel.project.wisdom.entity;

import java.util.List;
import net.ralrivel.project.corelib.entity.CommonEntity;

public class AnnouncementEntity extends CommonEntity {

    private List<AnnouncementDataEntity> paginateData;

    public List<AnnouncementDataEntity> getPaginateData() {
        return paginateData;
    }
}
