/*
 * Holds the data of the current page as a list of paginated entries, together with the total page
 * count. The count reads 0 until set, and nothing checks it against the list size.
 */
package net.ralrivel.project.wisdom.entity;

import java.util.List;

import net.ralrivel.project.corelib.entity.CommonEntity;

public class LaunchActiveMyActiveToTalEntity  extends CommonEntity {
    /**
     * 当前页的数据
     */
    private List<PaginateDataListEntity> activityList;
    /**
     * 总页数
     */
    private int totalPageCount;

    public void setActivityList(List<PaginateDataListEntity> activityList) {
        this.activityList = activityList;
    }

    public void setTotalPageCount(int totalPageCount) {
        this.totalPageCount = totalPageCount;
    }

    public List<PaginateDataListEntity> getActivityList() {
        return activityList;
    }

    public int getTotalPageCount() {
        return totalPageCount;
    }
}
