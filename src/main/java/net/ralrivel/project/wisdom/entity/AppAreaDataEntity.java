/*
 * Holds a list of AppAreaEntity items, returned by reference rather than copied.
 */
package net.ralrivel.project.wisdom.entity;

import java.util.List;
import net.ralrivel.project.corelib.entity.CommonEntity;

public class AppAreaDataEntity extends CommonEntity {

    private List<AppAreaEntity> areaList;

    public List<AppAreaEntity> getAreaList() {
        return areaList;
    }
}
