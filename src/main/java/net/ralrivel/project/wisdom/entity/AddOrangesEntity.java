/*
 * One page of AddOrangesInfoEntity items together with the total page count; both are read-only
 * here.
 */
package net.ralrivel.project.wisdom.entity;

import java.util.List;
import net.ralrivel.project.corelib.entity.CommonEntity;

public class AddOrangesEntity extends CommonEntity {

    private List<AddOrangesInfoEntity> activityOrganizersList;
    private int totalPageCount;

    public List<AddOrangesInfoEntity> getActivityOrganizersList() {
        return activityOrganizersList;
    }

    public int getTotalPageCount() {
        return totalPageCount;
    }
}
