/*
 * Holds the team recruit home page data: a list of the user's own recruit entries, a list of
 * invitations, an int recruiting flag, and an int named aaa, with each list null until set.
 */
package net.ralrivel.project.wisdom.entity;

import java.util.List;

import net.ralrivel.project.corelib.entity.CommonEntity;

public class TeamRecruitHomePageEntity extends CommonEntity {
    /**
     * aaa is stored and returned as is and defaults to 0.
     */
    private int aaa;
    private List<TeamRecruitMyEntity> myList;
    private List<TeamRecruitInvitedEntity> invitedList;
    //是否有招募队伍
    private int existRecruiting;

    public void setAaa(int aaa) {
        this.aaa = aaa;
    }

    public int getAaa() {
        return aaa;
    }

    public int getExistRecruiting() {
        return existRecruiting;
    }

    public void setExistRecruiting(int existRecruiting) {
        this.existRecruiting = existRecruiting;
    }

    /**
     * Both list setters keep the caller's instance, so later changes to that list show through the
     * getters.
     */
    public void setMyList(List<TeamRecruitMyEntity> myList) {
        this.myList = myList;
    }

    public void setInvitedList(List<TeamRecruitInvitedEntity> invitedList) {
        this.invitedList = invitedList;
    }

    public List<TeamRecruitMyEntity> getMyList() {
        return myList;
    }

    public List<TeamRecruitInvitedEntity> getInvitedList() {
        return invitedList;
    }


}
