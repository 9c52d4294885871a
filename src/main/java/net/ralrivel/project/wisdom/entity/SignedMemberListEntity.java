package net.ralrivel.project.wisdom.entity;

import java.util.List;

import net.ralrivel.project.corelib.entity.CommonEntity;

public class SignedMemberListEntity extends CommonEntity {
    private String idx;
    private List<SignedMemberPaginateDataEntity> userRollcallList;

    public String getIdx() {
        return idx;
    }

    public List<SignedMemberPaginateDataEntity> getUserRollcallList() {
        return userRollcallList;
    }
}
