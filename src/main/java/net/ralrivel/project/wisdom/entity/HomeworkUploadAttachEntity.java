/*
 * Mutable tracker for attachments: a count of local attachments, a count of uploaded ones, and a
 * list of NoticeAttachEntity items. Every field has a setter, so the caller updates the counts and
 * the list separately.
 */
package net.ralrivel.project.wisdom.entity;

import java.util.List;
import net.ralrivel.project.corelib.entity.CommonEntity;

public class HomeworkUploadAttachEntity extends CommonEntity {

    /**
     * Neither count comes from attachList's size. For example, with 3 local and 2 uploaded, the
     * list may hold any number of items, so callers must keep all three values in step.
     */
    private int localAttachTotalCount;
    private int uploadAttachTotalCount;
    private List<NoticeAttachEntity> attachList;

    public int getLocalAttachTotalCount() {
        return localAttachTotalCount;
    }

    public void setLocalAttachTotalCount(int localAttachTotalCount) {
        this.localAttachTotalCount = localAttachTotalCount;
    }

    public int getUploadAttachTotalCount() {
        return uploadAttachTotalCount;
    }

    public void setUploadAttachTotalCount(int uploadAttachTotalCount) {
        this.uploadAttachTotalCount = uploadAttachTotalCount;
    }

    public List<NoticeAttachEntity> getAttachList() {
        return attachList;
    }

    public void setAttachList(List<NoticeAttachEntity> attachList) {
        this.attachList = attachList;
    }
}
