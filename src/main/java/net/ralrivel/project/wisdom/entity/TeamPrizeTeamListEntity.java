/*
 * Carries one page of a team list for prize use: page number and size, total count and page count,
 * a start number, and the page's team entries. The paging numbers are stored as received, and
 * nothing here keeps them consistent; for example, totalPages is not derived from totalCount and
 * pageSize. Each entry holds team data plus an isChecked flag that the other team beans in this
 * package lack.
 */
package net.ralrivel.project.wisdom.entity;

import java.io.Serializable;
import java.util.List;

import net.ralrivel.project.corelib.entity.CommonEntity;

public class TeamPrizeTeamListEntity extends CommonEntity {


    /**
     * These plain ints default to 0, so a page object that was never filled reads as page 0 with
     * no results rather than failing.
     */
    private int pageNo;
    private int pageSize;
    private int totalCount;
    private int totalPages;
    private int startNum;
    /**
     * Unlike TeamResultListEntity, where paginateData is a wrapper object, here it is the list of
     * entries itself; it is null until set.
     */
    private List<PaginateDataBean> paginateData;

    public int getPageNo() {
        return pageNo;
    }

    public void setPageNo(int pageNo) {
        this.pageNo = pageNo;
    }

    public int getPageSize() {
        return pageSize;
    }

    public void setPageSize(int pageSize) {
        this.pageSize = pageSize;
    }

    public int getTotalCount() {
        return totalCount;
    }

    public void setTotalCount(int totalCount) {
        this.totalCount = totalCount;
    }

    public int getTotalPages() {
        return totalPages;
    }

    public void setTotalPages(int totalPages) {
        this.totalPages = totalPages;
    }

    public int getStartNum() {
        return startNum;
    }

    public void setStartNum(int startNum) {
        this.startNum = startNum;
    }

    public List<PaginateDataBean> getPaginateData() {
        return paginateData;
    }

    public void setPaginateData(List<PaginateDataBean> paginateData) {
        this.paginateData = paginateData;
    }

    /**
     * This class implements Serializable on its own, so an entry can be serialized apart from the
     * page object that lists it.
     */
    public static class PaginateDataBean implements Serializable{

        private String name;
        private String teamLeaderName;
        //是否选中
        private boolean isChecked;

        //最大成员人数
        private int maxNum;
        //成员限制类型
        private int memberRestrictionType;
        //男生限制人数
        private int maleMaxNum;
        //女生限制人数
        private int femaleMaxNum;
        //报名通过人数
        private int passNum;
        //图片地址
        private String imageUrl;


        /**
         * teamId is the only identifier in an entry and is null until set.
         */
        private String teamId;

        public void setPassNum(int passNum) {
            this.passNum = passNum;
        }

        public int getPassNum() {
            return passNum;
        }

        public void setName(String name) {
            this.name = name;
        }

        public void setTeamLeaderName(String teamLeaderName) {
            this.teamLeaderName = teamLeaderName;
        }

        public String getName() {
            return name;
        }

        public String getTeamLeaderName() {
            return teamLeaderName;
        }

        /**
         * The field is isChecked but the accessors are setChecked and isChecked, so anything that
         * maps through bean accessors sees the property as checked; it is false until set.
         */
        public void setChecked(boolean checked) {
            isChecked = checked;
        }

        public boolean isChecked() {
            return isChecked;
        }
        public void setMaxNum(int maxNum) {
            this.maxNum = maxNum;
        }

        public void setMemberRestrictionType(int memberRestrictionType) {
            this.memberRestrictionType = memberRestrictionType;
        }

        public void setMaleMaxNum(int maleMaxNum) {
            this.maleMaxNum = maleMaxNum;
        }

        public void setFemaleMaxNum(int femaleMaxNum) {
            this.femaleMaxNum = femaleMaxNum;
        }

        public int getMaxNum() {
            return maxNum;
        }

        public int getMemberRestrictionType() {
            return memberRestrictionType;
        }

        public int getMaleMaxNum() {
            return maleMaxNum;
        }

        public int getFemaleMaxNum() {
            return femaleMaxNum;
        }

        public void setImageUrl(String imageUrl) {
            this.imageUrl = imageUrl;
        }

        public String getImageUrl() {
            return imageUrl;
        }

        public String getTeamId() {
            return teamId;
        }

        public void setTeamId(String teamId) {
            this.teamId = teamId;
        }

    }
}
