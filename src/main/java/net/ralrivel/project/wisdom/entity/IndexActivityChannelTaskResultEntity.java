/*
 * Groups extra-activity tasks under one channel: the channel's name and code, a string of
 * organization-level codes, the list of tasks, and two boolean flags for display state. It holds
 * accessors only, and both flags start false.
 */
package net.ralrivel.project.wisdom.entity;

import java.io.Serializable;
import java.util.List;

/**
 * 系部班级活动任务
 */
public class IndexActivityChannelTaskResultEntity implements Serializable {

/**
     * 渠道名字
     */
  private String                             activityChannelName;
    /**
     * 渠道编码
     */
    private String                             activityChannelCode;
    /**
     * 活动组织层级编码集合
     */
    private String                             activityOrgLevelCodes;
    /**
     * 当前系部活动任务列表
     */
    private List<IndexExtraActivityTaskResultEntity> channelTaskList;

    /**
     * view数据中使用
     */
    private boolean                            expand;
    /**
     * Separate from expand; setting one flag leaves the other as it was.
     */
    private boolean                            hasExpand;

    public String getActivityChannelName() {
        return activityChannelName;
    }

    public void setActivityChannelName(String activityChannelName) {
        this.activityChannelName = activityChannelName;
    }

    public String getActivityChannelCode() {
        return activityChannelCode;
    }

    public void setActivityChannelCode(String activityChannelCode) {
        this.activityChannelCode = activityChannelCode;
    }

    public String getActivityOrgLevelCodes() {
        return activityOrgLevelCodes;
    }

    /**
     * activityOrgLevelCodes is a single String, not a list, and this class neither splits nor
     * checks it.
     */
    public void setActivityOrgLevelCodes(String activityOrgLevelCodes) {
        this.activityOrgLevelCodes = activityOrgLevelCodes;
    }

    public List<IndexExtraActivityTaskResultEntity> getChannelTaskList() {
        return channelTaskList;
    }

    public void setChannelTaskList(List<IndexExtraActivityTaskResultEntity> channelTaskList) {
        this.channelTaskList = channelTaskList;
    }

    public boolean isExpand() {
        return expand;
    }

    public void setExpand(boolean expand) {
        this.expand = expand;
    }

    /**
     * Named hasExpand rather than isHasExpand, so JavaBeans-style introspection does not pair it
     * with setHasExpand and treats the property as write-only.
     */
    public boolean hasExpand() {
        return hasExpand;
    }

    public void setHasExpand(boolean hasExpand) {
        this.hasExpand = hasExpand;
    }
}
