/*
 * Page of roll-call history grouped by a string key, with each key mapping to its list of
 * UserRollcallHistory records.
 */
package net.ralrivel.project.wisdom.entity;

import java.util.List;
import java.util.Map;

import net.ralrivel.project.corelib.entity.BasePageEntity;

public class UserActiveHomeRollcallHistory extends BasePageEntity {
    private Map<String, List<UserRollcallHistory>> paginateData;

    public Map<String, List<UserRollcallHistory>> getPaginateData() {
        return paginateData;
    }
}
