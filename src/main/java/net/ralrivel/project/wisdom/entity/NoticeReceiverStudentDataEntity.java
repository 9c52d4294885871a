/*
 * Pairs a list of choosable receivers with a total user count. The count is its own field and is
 * not computed from the list.
 */
package net.ralrivel.project.wisdom.entity;

import java.util.List;

import net.ralrivel.project.corelib.entity.CommonEntity;

public class NoticeReceiverStudentDataEntity extends CommonEntity {
    private List<NoticeChooseReceiverEntity> appTutorScope;
    private int userTotalCount;

    public List<NoticeChooseReceiverEntity> getAppTutorScope() {
        return appTutorScope;
    }

    public int getUserTotalCount() {
        return userTotalCount;
    }
}
