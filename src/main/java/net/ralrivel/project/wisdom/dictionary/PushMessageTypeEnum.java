/*
 * Message-type codes for pushed notifications, each with a display label. The codes are not
 * contiguous: 1 and 2 for edits, 11 to 22 for activity, task and team events, and 30 for
 * announcements, so no constant's ordinal equals its code. parse maps a received code to a
 * constant and returns null for anything in the gaps.
 */
package net.ralrivel.project.wisdom.dictionary;

import java.util.Arrays;
import java.util.List;

/*
 * @description 消息枚举
 */
public enum PushMessageTypeEnum implements IDictionary {
    ActivityEdit(1, "活动变动"),
    TaskEdit(2, "子活动变动"),
    Activity(11, "活动消息"),
    Task(12, "子活动消息"),
    TeamCompletedCancle(13, "团队取消报名"),
    TeamDissolution(14, "团队解散"),
    TeamLeaderInvite(15, "队长邀请队员"),
    TeamInvitationAgree(16, "同意团队邀请"),
    TeamInvitationRefuse(17, "拒绝团队邀请"),
    TeamNewMemberAudit(18, "队长审核新成员"),
    ActivityEnd(19, "活动完结"),
    ActivityReward(20, "活动奖项"),
    ActivityPromotion(21, "子活动 晋级成功"),
    ActivityAudit(22, "活动报名审批"),
    ExtraActivityAnnouncement(30, "活动公告");


    private int value;
    private String label;

    /**
     * The constructor only stores the pair and nothing enforces unique codes, so a new constant
     * must take an unused number and get its own case in parse.
     */
    PushMessageTypeEnum(int value, String label) {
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

    public static PushMessageTypeEnum parse(int i) {
        PushMessageTypeEnum pmte;
        // Codes in a gap, such as 3 to 10, 23 to 29 or above 30, return null, and so does 0. For
        // example, parse(13) gives TeamCompletedCancle and parse(23) gives null.
        switch (i) {
            case 1:
                pmte = PushMessageTypeEnum.ActivityEdit;
                break;
            case 2:
                pmte = PushMessageTypeEnum.TaskEdit;
                break;
            case 11:
                pmte = PushMessageTypeEnum.Activity;
                break;
            case 12:
                pmte = PushMessageTypeEnum.Task;
                break;
            case 13:
                pmte = PushMessageTypeEnum.TeamCompletedCancle;
                break;
            case 14:
                pmte = PushMessageTypeEnum.TeamDissolution;
                break;
            case 15:
                pmte = PushMessageTypeEnum.TeamLeaderInvite;
                break;
            case 16:
                pmte = PushMessageTypeEnum.TeamInvitationAgree;
                break;
            case 17:
                pmte = PushMessageTypeEnum.TeamInvitationRefuse;
                break;
            case 18:
                pmte = PushMessageTypeEnum.TeamNewMemberAudit;
                break;
            case 19:
                pmte = PushMessageTypeEnum.ActivityEnd;
                break;
            case 20:
                pmte = PushMessageTypeEnum.ActivityReward;
                break;
            case 21:
                pmte = PushMessageTypeEnum.ActivityPromotion;
                break;
            case 22:
                pmte = PushMessageTypeEnum.ActivityAudit;
                break;
            case 30:
                pmte = PushMessageTypeEnum.ExtraActivityAnnouncement;
                break;
            default:
                pmte = null;
                break;
        }
        return pmte;
    }

    /**
     * 封装枚举类所有数据
     */
    public static List<PushMessageTypeEnum> getEnumValues() {
        // The list follows declaration order, which here is also ascending code order.
        return Arrays.asList(PushMessageTypeEnum.values());
    }
}
