package net.ralrivel.project.wisdom.entity;

import java.io.Serializable;
import java.util.List;

import net.ralrivel.project.corelib.entity.CommonEntity;

public class TeamCreateWorksEditEntity extends CommonEntity {
    private String description;
    private String name;
    private List<WorkLabelSelectedListBean> singUpWorLabelResult;
    private List<WorkAttachmentListBean> singUpWorkAttachmentResult;
    private List<WorkAttachmentListBean> workAttachmentList;
    private List<WorkLabelSelectedListBean> workLabelSelectedList;
    private String workName;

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

    public static class WorkAttachmentListBean implements Serializable {
    }

    public static class WorkLabelSelectedListBean implements Serializable {
    }
}
