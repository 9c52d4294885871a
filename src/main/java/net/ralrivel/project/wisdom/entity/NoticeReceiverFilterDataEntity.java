/*
 * Holds three filter option lists, batch, level and specialty, all of the same option type. There
 * are only getters, so each list is null unless filled, and nothing here merges them.
 */
package net.ralrivel.project.wisdom.entity;

import java.util.List;

import net.ralrivel.project.corelib.entity.CommonEntity;

public class NoticeReceiverFilterDataEntity extends CommonEntity {
    private List<NoticeReceiverFilterEntity> batchList;
    private List<NoticeReceiverFilterEntity> levelList;
    private List<NoticeReceiverFilterEntity> specialtyList;

    public List<NoticeReceiverFilterEntity> getBatchList() {
        return batchList;
    }

    public List<NoticeReceiverFilterEntity> getLevelList() {
        return levelList;
    }

    public List<NoticeReceiverFilterEntity> getSpecialtyList() {
        return specialtyList;
    }
}
