/*
 * Tracks a team invitation as pending, accepted, refused or expired, coded 1 to 4 with a label
 * each. parse turns a code into a constant, and getEnumValues lists all four in code order.
 */
package net.ralrivel.project.wisdom.dictionary;

import java.util.Arrays;
import java.util.List;

/**
 * 团队邀请状态
 * 1:待通过
 * 2:通过
 * 3:拒绝
 * 4:过期
 *
 */
public enum TeamInvitationStateEnum implements IDictionary {
    /**
     * Invitations, coded 1, is the pending state; Received, coded 2, is the accepted one, as the
     * labels show.
     */
    Invitations(1, "待通过"),
    Received(2, "通过"),
    Refused(3, "拒绝"),
    TimeOut(4, "过期");

    private int value;
    private String label;

    TeamInvitationStateEnum(int value, String label) {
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
     * parse(4) gives TimeOut; any code outside 1 to 4 gives null.
     */
    public static TeamInvitationStateEnum parse(int value) {
        TeamInvitationStateEnum teamInvitationState = null;
        switch (value) {
            case 1:
                teamInvitationState = TeamInvitationStateEnum.Invitations;
                break;
            case 2:
                teamInvitationState = TeamInvitationStateEnum.Received;
                break;
            case 3:
                teamInvitationState = TeamInvitationStateEnum.Refused;
                break;
            case 4:
                teamInvitationState = TeamInvitationStateEnum.TimeOut;
                break;
            default:
                break;
        }
        return teamInvitationState;
    }

    public static List<TeamInvitationStateEnum> getEnumValues() {
        return Arrays.asList(TeamInvitationStateEnum.values());
    }
}
