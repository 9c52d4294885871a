/*
 * Groups an int idx with a list of SignedMemberPaginateDataEntity rows; getUserRollcallList
 * returns the held list, null if never filled.
 */
package net.ralrivel.project.wisdom.entity;

import java.util.List;

import net.ralrivel.project.corelib.entity.CommonEntity;

public class SignedMemberListEntity extends CommonEntity {
    private int idx;
    private List<SignedMemberPaginateDataEntity> userRollcallList;

    public int getIdx() {
        return idx;
    }

    public List<SignedMemberPaginateDataEntity> getUserRollcallList() {
        return userRollcallList;
    }
}
