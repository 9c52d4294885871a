/*
 * Wraps a list of LevelListEntity items under the name specialtyList on top of CommitEntity.
 */
package net.ralrivel.project.wisdom.entity;

import java.util.List;

public class ListSpecialtyEntity extends CommitEntity {

    private List<LevelListEntity> specialtyList;

    public List<LevelListEntity> getSpecialtyList() {
        return specialtyList;
    }

    public void setSpecialtyList(List<LevelListEntity> specialtyList) {
        this.specialtyList = specialtyList;
    }
}
