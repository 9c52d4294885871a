/*
 * The current version of a homework: its id, text content, uploaded files as UploadFileEntity
 * items, and submit time.
 */
package net.ralrivel.project.wisdom.entity;

import java.util.List;
import net.ralrivel.project.corelib.entity.CommonEntity;

public class HomeworkCurrentVersionEntity extends CommonEntity {

    private String homeworkId;
    private String content;
    private List<UploadFileEntity> uploadFiles;
    /**
     * submitTime is a string, not a Date like the one HomeworkListReviewEntity uses, so sorting or
     * formatting it needs parsing by the caller.
     */
    private String submitTime;

    public String getHomeworkId() {
        return homeworkId;
    }

    public String getContent() {
        return content;
    }

    public List<UploadFileEntity> getUploadFiles() {
        return uploadFiles;
    }

    public String getSubmitTime() {
        return submitTime;
    }
}
