/*
 * Result of choosing people, holding separate ArrayLists of PeopleEntity, OrgEntity and
 * TeamEntity.
 */
package net.ralrivel.project.wisdom.entity;

import java.util.ArrayList;
import net.ralrivel.project.corelib.entity.CommonEntity;

public class ChoosePeopleResultEntity extends CommonEntity {

    private ArrayList<PeopleEntity> people;
    private ArrayList<OrgEntity> orgs;
    private ArrayList<TeamEntity> teams;

    /**
     * Getters return the stored lists and setters keep the caller's list, so changes made on
     * either side show through.
     */
    public ArrayList<PeopleEntity> getPeople() {
        return people;
    }

    public void setPeople(ArrayList<PeopleEntity> people) {
        this.people = people;
    }

    public ArrayList<OrgEntity> getOrgs() {
        return orgs;
    }

    public void setOrgs(ArrayList<OrgEntity> orgs) {
        this.orgs = orgs;
    }

    public ArrayList<TeamEntity> getTeams() {
        return teams;
    }

    public void setTeams(ArrayList<TeamEntity> teams) {
        this.teams = teams;
    }
}
