/*
 * Extends BasePageEntity with a start row number and one page of paginated entries.
 */
package net.ralrivel.project.wisdom.entity;

import java.util.List;

import net.ralrivel.project.corelib.entity.BasePageEntity;

public class MyInterestedEntity  extends BasePageEntity {

    /**
     * 起始行
     */

    private int startNum;

    private List<PaginateDataListEntity> paginateData;

    /**
     * startNum is an int that stays 0 until set, and nothing checks it against the size of
     * paginateData.
     */
    public void setStartNum(int startNum) {
        this.startNum = startNum;
    }

    public void setPaginateData(List<PaginateDataListEntity> paginateData) {
        this.paginateData = paginateData;
    }

    public int getStartNum() {
        return startNum;
    }

    public List<PaginateDataListEntity> getPaginateData() {
        return paginateData;
    }
}
