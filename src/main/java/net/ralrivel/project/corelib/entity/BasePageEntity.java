/*
 * Paging metadata on top of CommonEntity: page number, total pages and total records, all plain
 * ints that default to 0 until set.
 */
package net.ralrivel.project.corelib.entity;

/**
 * 分页返回数据的基类
 */
public class BasePageEntity extends CommonEntity {

    /**
     * A fixed serialVersionUID keeps serialized objects readable across compatible class changes.
     */
    private static final long serialVersionUID = 1L;

    /** 当前页码 */
    private int pageNo;

    /** 总页数 */
    private int totalPages;

    /** 总记录数 */
    private int totalCount;

    public int getPageNo() {
        return pageNo;
    }

    public void setPageNo(int pageNo) {
        this.pageNo = pageNo;
    }

    public int getTotalPages() {
        return totalPages;
    }

    public void setTotalPages(int totalPages) {
        this.totalPages = totalPages;
    }

    public int getTotalCount() {
        return totalCount;
    }

    public void setTotalCount(int totalCount) {
        this.totalCount = totalCount;
    }

}
