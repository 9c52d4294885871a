/*
 * Names the three team roles (creator, leader, member) as codes 1 to 3 with a label each. parse
 * and getEnumValues convert codes and list all the roles.
 */
package net.ralrivel.project.wisdom.dictionary;

import java.util.Arrays;
import java.util.List;

/**
 * 团队角色
 * 1:创建者
 * 2:队长
 * 3:队员
 *
 */
public enum UserTeamRoleTypeEnum implements IDictionary {
    Creator(1, "创建者"),
    TeamLeader(2, "队长"),
    TeamMember(3, "队员");

    private int value;
    private String label;

    UserTeamRoleTypeEnum(int value, String label) {
        this.value = value;
        this.label = label;
    }

    @Override
    public int getValue() {
        return value;
    }

    @Override
    public String getLabel() {
        return label;
    }

    /**
     * parse(3) gives TeamMember. Codes outside 1 to 3 give null, so an unknown role never falls
     * back to a default.
     */
    public static UserTeamRoleTypeEnum parse(int value) {
        UserTeamRoleTypeEnum userTeamRoleType = null;
        switch (value) {
            case 1:
                userTeamRoleType = UserTeamRoleTypeEnum.Creator;
                break;
            case 2:
                userTeamRoleType = UserTeamRoleTypeEnum.TeamLeader;
                break;
            case 3:
                userTeamRoleType = UserTeamRoleTypeEnum.TeamMember;
                break;
            default:
                break;
        }
        return userTeamRoleType;
    }

    /**
     * The list is fixed-size and in code order.
     */
    public static List<UserTeamRoleTypeEnum> getEnumValues() {
        return Arrays.asList(UserTeamRoleTypeEnum.values());
    }
}
