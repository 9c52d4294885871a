package net.ralrivel.project.wisdom.entity;

import net.ralrivel.project.corelib.entity.CommonEntity;

public class NoticeReceiverStudentDataEntity extends CommonEntity {
    private String appTutorScope;
    private String userTotalCount;

    public String getAppTutorScope() {
        return appTutorScope;
    }

    public String getUserTotalCount() {
        return userTotalCount;
    }
}
