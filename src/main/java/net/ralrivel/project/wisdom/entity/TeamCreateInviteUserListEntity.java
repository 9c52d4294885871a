package net.ralrivel.project.wisdom.entity;

import java.io.Serializable;

import net.ralrivel.project.corelib.entity.BasePageEntity;

public class TeamCreateInviteUserListEntity extends BasePageEntity {
    private PaginateDataBean paginateData;

    public PaginateDataBean getPaginateData() {
        return paginateData;
    }

    public static class PaginateDataBean implements Serializable {
    }
}
