package net.ralrivel.project.wisdom.entity;

import java.io.Serializable;

import net.ralrivel.project.corelib.entity.CommonEntity;

public class TeamInvitationResultListEntity extends CommonEntity {
    private PaginateDataBean paginateData;

    public PaginateDataBean getPaginateData() {
        return paginateData;
    }

    public static class PaginateDataBean implements Serializable {
    }
}
