/*
 * Wraps a paginated activity-list response. On top of CommonEntity it carries only an ArrayList of
 * ActiveListExtraTaskResultEntity items, returned by reference.
 */
package net.ralrivel.project.wisdom.entity;

import java.util.ArrayList;
import net.ralrivel.project.corelib.entity.CommonEntity;

public class ActiveListPaginateDataEntity extends CommonEntity {

    private ArrayList<ActiveListExtraTaskResultEntity> extraActivityTaskResult;

    public ArrayList<ActiveListExtraTaskResultEntity> getExtraActivityTaskResult() {
        return extraActivityTaskResult;
    }
}
