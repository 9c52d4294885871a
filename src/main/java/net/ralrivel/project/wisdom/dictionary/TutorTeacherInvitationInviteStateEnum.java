/*
 * Tracks an invitation to a tutor teacher in one of five states, coded 1 to 5 with labels: not
 * invited, in progress, accepted, refused by the teacher, or expired. parse and getEnumValues
 * convert codes to constants and list all five in code order.
 */
package net.ralrivel.project.wisdom.dictionary;

import java.util.Arrays;
import java.util.List;

/**
 * 导师邀请状态
 * 1:未邀请
 * 2:邀请中
 * 3:已达成
 * 4:教师拒绝
 * 5:已失效
 *
 */
public enum TutorTeacherInvitationInviteStateEnum implements IDictionary {
    NotInvited(1, "未邀请"),
    /**
     * Accept and Refuse, codes 3 and 4, are the two replies to an invitation; Invalid, code 5,
     * labels one that has lapsed.
     */
    Invitation(2, "邀请中"),
    Accept(3, "已达成"),
    Refuse(4, "教师拒绝"),
    Invalid(5, "已失效");

    private int value;
    private String label;

    TutorTeacherInvitationInviteStateEnum(int value, String label) {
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
     * For example parse(2) returns Invitation and parse(6) returns null.
     */
    public static TutorTeacherInvitationInviteStateEnum parse(int value) {
        TutorTeacherInvitationInviteStateEnum tutorTeacherInvitationInviteState = null;
        switch (value) {
            case 1:
                tutorTeacherInvitationInviteState = TutorTeacherInvitationInviteStateEnum.NotInvited;
                break;
            case 2:
                tutorTeacherInvitationInviteState = TutorTeacherInvitationInviteStateEnum.Invitation;
                break;
            case 3:
                tutorTeacherInvitationInviteState = TutorTeacherInvitationInviteStateEnum.Accept;
                break;
            case 4:
                tutorTeacherInvitationInviteState = TutorTeacherInvitationInviteStateEnum.Refuse;
                break;
            case 5:
                tutorTeacherInvitationInviteState = TutorTeacherInvitationInviteStateEnum.Invalid;
                break;
            default:
                break;
        }
        return tutorTeacherInvitationInviteState;
    }

    /**
     * The list is fixed-size, so add or remove on it throw UnsupportedOperationException.
     */
    public static List<TutorTeacherInvitationInviteStateEnum> getEnumValues() {
        return Arrays.asList(TutorTeacherInvitationInviteStateEnum.values());
    }
}
