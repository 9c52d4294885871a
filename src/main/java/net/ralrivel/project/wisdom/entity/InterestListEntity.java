/*
 * One interest with its name and id, plus an int named interest whose values are defined outside
 * this class and default to 0.
 */
package net.ralrivel.project.wisdom.entity;

import net.ralrivel.project.corelib.entity.CommonEntity;

public class InterestListEntity extends CommonEntity {

    private String interestName;
    private int interest;
    private String interestId;

    public String getInterestName() {
        return interestName;
    }

    public int getInterest() {
        return interest;
    }

    public String getInterestId() {
        return interestId;
    }
}
