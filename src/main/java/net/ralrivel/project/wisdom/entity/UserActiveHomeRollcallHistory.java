package net.ralrivel.project.wisdom.entity;

import java.util.List;
import java.util.Map;

import net.ralrivel.project.corelib.entity.BasePageEntity;

public class UserActiveHomeRollcallHistory extends BasePageEntity {
    private Map<String, List<UserRollcallHistory>> paginateData;
    private int totalCount;

    public Map<String, List<UserRollcallHistory>> getPaginateData() {
        return paginateData;
    }

    public int getTotalCount() {
        return totalCount;
    }
}
