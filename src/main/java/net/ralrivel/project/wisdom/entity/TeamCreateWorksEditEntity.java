/*
 * Read-only holder for a work's edit data: description, name, workName and signUpReason text, plus
 * two label lists and two attachment lists. The lists come in pairs with the same element type:
 * singUpWorLabelResult and workLabelSelectedList hold WorkLabelSelectedListBean, and
 * singUpWorkAttachmentResult and workAttachmentList hold WorkAttachmentListBean. Only getters are
 * declared, so callers can read these values but cannot change them.
 */
package net.ralrivel.project.wisdom.entity;

import java.io.Serializable;
import java.util.List;

import net.ralrivel.project.corelib.entity.CommonEntity;

public class TeamCreateWorksEditEntity extends CommonEntity {
    private String description;
    private String name;
    /**
     * Same element type as workLabelSelectedList, so code that reads labels can take either list
     * without conversion.
     */
    private List<WorkLabelSelectedListBean> singUpWorLabelResult;
    private List<WorkAttachmentListBean> singUpWorkAttachmentResult;
    private List<WorkAttachmentListBean> workAttachmentList;
    private List<WorkLabelSelectedListBean> workLabelSelectedList;
    private String workName;
    private String signUpReason;

    public String getDescription() {
        return description;
    }

    public String getName() {
        return name;
    }

    public List<WorkLabelSelectedListBean> getSingUpWorLabelResult() {
        return singUpWorLabelResult;
    }

    public List<WorkAttachmentListBean> getSingUpWorkAttachmentResult() {
        return singUpWorkAttachmentResult;
    }

    public List<WorkAttachmentListBean> getWorkAttachmentList() {
        return workAttachmentList;
    }

    public List<WorkLabelSelectedListBean> getWorkLabelSelectedList() {
        return workLabelSelectedList;
    }

    public String getWorkName() {
        return workName;
    }

    public String getSignUpReason() {
        return signUpReason;
    }

    /**
     * One attachment entry. attachmentSize is an int, so no size above Integer.MAX_VALUE can be
     * held.
     */
    public static class WorkAttachmentListBean implements Serializable {
        private String attachmentExt;
        private String attachmentId;
        private String attachmentName;
        private String attachmentPath;
        private int attachmentSize;

        public String getAttachmentExt() {
            return attachmentExt;
        }

        public String getAttachmentId() {
            return attachmentId;
        }

        public String getAttachmentName() {
            return attachmentName;
        }

        public String getAttachmentPath() {
            return attachmentPath;
        }

        public int getAttachmentSize() {
            return attachmentSize;
        }
    }

    /**
     * One label entry as a codeX and name pair. It is the element type of both label lists above.
     */
    public static class WorkLabelSelectedListBean implements Serializable {
        private String codeX;
        private String name;

        public String getCodeX() {
            return codeX;
        }

        public String getName() {
            return name;
        }
    }
}
