/*
 * Page entity on top of BasePageEntity that exposes a list of PaginateDataEntity records through a
 * getter only.
 */
package net.ralrivel.project.wisdom.entity;

import java.util.List;
import net.ralrivel.project.corelib.entity.BasePageEntity;

public class AchievementScroeEntity extends BasePageEntity {

    private List<PaginateDataEntity> paginateData;

    public List<PaginateDataEntity> getPaginateData() {
        return paginateData;
    }
}
