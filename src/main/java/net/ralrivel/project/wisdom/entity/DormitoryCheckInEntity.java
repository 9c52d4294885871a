/*
 * Holds dormitory check-in statistics: totals for users and dormitories checked in, an overall
 * percent as a whole number, and per-building figures in the nested BuildingListBean. Every value
 * is stored as given; the totals are not summed from buildingList and the percent is not computed
 * from the counts, so they agree only if whoever fills them sets them to agree. The class comment
 * sample shows a percent of 100 as a plain int, so a fraction such as 99.5 cannot be held.
 */
package net.ralrivel.project.wisdom.entity;

import java.util.List;

import net.ralrivel.project.corelib.entity.CommonEntity;

/**
 * 宿舍签到结果
 *
 */
public class DormitoryCheckInEntity extends CommonEntity {
    /**
     * totalUserCheckinCount : 4
     * totalDormitoryCheckinCount : 3
     * totalCheckInPercent : 100
     */

    private int totalUserCheckinCount;
    private int totalDormitoryCheckinCount;
    /**
     * Int percent, so it reads 0 when unset and has no range check.
     */
    private int totalCheckInPercent;
    private List<BuildingListBean> buildingList;

    public void setTotalUserCheckinCount(int totalUserCheckinCount) {
        this.totalUserCheckinCount = totalUserCheckinCount;
    }

    public void setTotalDormitoryCheckinCount(int totalDormitoryCheckinCount) {
        this.totalDormitoryCheckinCount = totalDormitoryCheckinCount;
    }

    public void setTotalCheckInPercent(int totalCheckInPercent) {
        this.totalCheckInPercent = totalCheckInPercent;
    }

    public void setBuildingList(List<BuildingListBean> buildingList) {
        this.buildingList = buildingList;
    }

    public int getTotalUserCheckinCount() {
        return totalUserCheckinCount;
    }

    public int getTotalDormitoryCheckinCount() {
        return totalDormitoryCheckinCount;
    }

    public int getTotalCheckInPercent() {
        return totalCheckInPercent;
    }

    public List<BuildingListBean> getBuildingList() {
        return buildingList;
    }

    /**
     * Static nested class, so it can be created without an enclosing DormitoryCheckInEntity; it
     * carries the same kinds of counts and percent as the totals above, but for one building
     * identified by id and name.
     */
    public static class BuildingListBean {

        private String id;
        private String name;
        private int userCheckinCount;
        private int dormitoryCheckinCount;
        /**
         * Per-building percent, stored like the overall one as a whole int with no range check.
         */
        private int checkinPercent;

        public void setId(String id) {
            this.id = id;
        }

        public void setName(String name) {
            this.name = name;
        }

        public void setUserCheckinCount(int userCheckinCount) {
            this.userCheckinCount = userCheckinCount;
        }

        public void setDormitoryCheckinCount(int dormitoryCheckinCount) {
            this.dormitoryCheckinCount = dormitoryCheckinCount;
        }

        public void setCheckinPercent(int checkinPercent) {
            this.checkinPercent = checkinPercent;
        }

        public String getId() {
            return id;
        }

        public String getName() {
            return name;
        }

        public int getUserCheckinCount() {
            return userCheckinCount;
        }

        public int getDormitoryCheckinCount() {
            return dormitoryCheckinCount;
        }

        public int getCheckinPercent() {
            return checkinPercent;
        }
    }
}
