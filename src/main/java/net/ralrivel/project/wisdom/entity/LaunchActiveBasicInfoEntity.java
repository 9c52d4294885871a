/*
 * Holds a page number with two tag lists and a list of cascade-panel range options, each set and
 * read through plain accessors. Setters store the passed reference unchanged, with no checks and
 * no copy, so callers share the list instances they pass in.
 */
package net.ralrivel.project.wisdom.entity;

import java.util.List;

import net.ralrivel.project.corelib.entity.CommonEntity;

public class LaunchActiveBasicInfoEntity extends CommonEntity {
    /**
     * Read and written only through getTaglist and setTaglist. It is a separate field from
     * tagList, so a list set through one pair is not returned by the other.
     */
    private List<LaunchActiveBasicTagEntity> taglist;
    /**
     * 分页标签
     */
    private int pageNo;
    /**
     * 级联面板集合
     */
    private List<LaunchActiveBasicRangeEntity> applyrangeModeList;

    /**
     * Independent of taglist despite the similar name; only setTagList and getTagList touch this
     * field.
     */
    private List<LaunchActiveBasicTagEntity> tagList;

    public void setTaglist(List<LaunchActiveBasicTagEntity> taglist) {
        this.taglist = taglist;
    }

    public List<LaunchActiveBasicTagEntity> getTaglist() {
        return taglist;
    }

    public void setPageNo(int pageNo) {
        this.pageNo = pageNo;
    }

    public int getPageNo() {
        return pageNo;
    }

    public void setApplyrangeModeList(List<LaunchActiveBasicRangeEntity> applyrangeModeList) {
        this.applyrangeModeList = applyrangeModeList;
    }


    public void setTagList(List<LaunchActiveBasicTagEntity> tagList) {
        this.tagList = tagList;
    }

    public List<LaunchActiveBasicRangeEntity> getApplyrangeModeList() {
        return applyrangeModeList;
    }

    public List<LaunchActiveBasicTagEntity> getTagList() {
        return tagList;
    }
}
