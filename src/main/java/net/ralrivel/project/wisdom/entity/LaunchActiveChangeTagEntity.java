/*
 * Pairs a page number with a list of tag entities; both values are stored and returned as given.
 */
package net.ralrivel.project.wisdom.entity;

import java.util.List;

import net.ralrivel.project.corelib.entity.CommonEntity;

public class LaunchActiveChangeTagEntity extends CommonEntity {
    /**
     * 分页标签
     */
    private int pageNo;
    /**
     * 标签集合
     */
    private List<LaunchActiveBasicTagEntity> taglist;

    public void setPageNo(int pageNo) {
        this.pageNo = pageNo;
    }

    /**
     * Keeps the passed list reference itself, so later changes to that list show through
     * getTaglist.
     */
    public void setTaglist(List<LaunchActiveBasicTagEntity> taglist) {
        this.taglist = taglist;
    }

    public int getPageNo() {
        return pageNo;
    }

    public List<LaunchActiveBasicTagEntity> getTaglist() {
        return taglist;
    }
}
