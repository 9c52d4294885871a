/*
 * Carries one page of team results, adding a start number and a PaginateDataBean to what
 * BasePageEntity provides; the bean wraps the list of team entries. Reading the teams therefore
 * takes two steps, getPaginateData() and then getExtraActivityTeamResultList(), and either may
 * return null. Each entry stores a team's id, name, image, description, state, leader name and
 * membership limits with its passed count.
 */
package net.ralrivel.project.wisdom.entity;

import java.util.List;

import net.ralrivel.project.corelib.entity.BasePageEntity;

public class TeamResultListEntity extends BasePageEntity {

    private int startNum;
    /**
     * paginateData is null until set, so getPaginateData() must be checked before its list is
     * read.
     */
    private PaginateDataBean paginateData;

    public int getStartNum() {
        return startNum;
    }

    public void setStartNum(int startNum) {
        this.startNum = startNum;
    }

    public PaginateDataBean getPaginateData() {
        return paginateData;
    }

    public void setPaginateData(PaginateDataBean paginateData) {
        this.paginateData = paginateData;
    }

    /**
     * These are static nested classes, so a PaginateDataBean or one of its entries can be built
     * without an enclosing page object.
     */
    public static class PaginateDataBean {
        private List<ExtraActivityTeamResultListBean> extraActivityTeamResultList;

        public List<ExtraActivityTeamResultListBean> getExtraActivityTeamResultList() {
            return extraActivityTeamResultList;
        }

        public void setExtraActivityTeamResultList(List<ExtraActivityTeamResultListBean> extraActivityTeamResultList) {
            this.extraActivityTeamResultList = extraActivityTeamResultList;
        }

        public static class ExtraActivityTeamResultListBean {

            private String teamId;
            private String name;
            private String imageUrl;
            /**
             * The field is teamDescription but its accessors are getDescription and
             * setDescription, so accessor-based mapping sees the property as description while
             * field-based mapping sees teamDescription; renaming either side changes which name is
             * used.
             */
            private String teamDescription;
            /**
             * state is an int defaulting to 0, and the values it can take are not listed in this
             * class.
             */
            private int state;
            private String teamLeaderName;
            /**
             * These limits and passNum are stored independently, and nothing here checks that
             * passNum stays within maxNum or the per-gender caps.
             */
            private int memberRestrictionType;
            private int maxNum;
            private int maleMaxNum;
            private int femaleMaxNum;
            private int passNum;

            public String getTeamId() {
                return teamId;
            }

            public void setTeamId(String teamId) {
                this.teamId = teamId;
            }

            public String getName() {
                return name;
            }

            public void setName(String name) {
                this.name = name;
            }

            public String getImageUrl() {
                return imageUrl;
            }

            public void setImageUrl(String imageUrl) {
                this.imageUrl = imageUrl;
            }

            public String getDescription() {
                return teamDescription;
            }

            public void setDescription(String description) {
                this.teamDescription = description;
            }

            public int getState() {
                return state;
            }

            public void setState(int state) {
                this.state = state;
            }

            public String getTeamLeaderName() {
                return teamLeaderName;
            }

            public void setTeamLeaderName(String teamLeaderName) {
                this.teamLeaderName = teamLeaderName;
            }

            public int getMemberRestrictionType() {
                return memberRestrictionType;
            }

            public void setMemberRestrictionType(int memberRestrictionType) {
                this.memberRestrictionType = memberRestrictionType;
            }

            public int getMaxNum() {
                return maxNum;
            }

            public void setMaxNum(int maxNum) {
                this.maxNum = maxNum;
            }

            public int getMaleMaxNum() {
                return maleMaxNum;
            }

            public void setMaleMaxNum(int maleMaxNum) {
                this.maleMaxNum = maleMaxNum;
            }

            public int getFemaleMaxNum() {
                return femaleMaxNum;
            }

            public void setFemaleMaxNum(int femaleMaxNum) {
                this.femaleMaxNum = femaleMaxNum;
            }

            public int getPassNum() {
                return passNum;
            }

            public void setPassNum(int passNum) {
                this.passNum = passNum;
            }
        }
    }
}
