/*
 * Pairs a member record with a team record, each a nested Serializable holder. Callers read the
 * member's leader int and the team's name through the getters. Either part can be null, because no
 * code here assigns it.
 */
package net.ralrivel.project.wisdom.entity;

import java.io.Serializable;
import net.ralrivel.project.corelib.entity.CommonEntity;

public class GetTeamEntity extends CommonEntity {

    private MemberBean member;
    private TeamBean team;

    public MemberBean getMember() {
        return member;
    }

    public TeamBean getTeam() {
        return team;
    }

    /**
     * Serializable, so it can go through Java serialization. It carries only an int, which reads 0
     * when unset.
     */
    public static class MemberBean implements Serializable {

        private int leader;

        public int getLeader() {
            return leader;
        }
    }

    public static class TeamBean implements Serializable {

        private String name;

        public String getName() {
            return name;
        }
    }
}
