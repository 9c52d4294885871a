/*
 * Defines the twelve operations an activity detail screen can show, each with a code, a Chinese
 * label and an R.mipmap drawable id for its icon. parse maps codes 0 to 11 back to constants, and
 * the static list builders return the subset to show for a given case. Each builder returns a new
 * ArrayList, so a caller can add to or reorder its result without affecting other callers.
 */
package net.ralrivel.project.wisdom.dictionary;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import net.ralrivel.project.wisdom.R;

/**
 * 活动详情中可显示的操作项及其图标
 */
public enum ActiveDetailOperatorShowTypeEnum implements IDictionary {
    MemberManager(0, "成员管理", R.mipmap.new_member_manager_icon),
    SignManager(1, "签到管理", R.mipmap.new_sign_manager_icon),
    AnnouncementManager(2, "公告管理", R.mipmap.new_announcement_icon),
    EvaluateManager(3, "评价管理", R.mipmap.new_evalument_manager_icon),
    ChildActiveFinish(4, "子活动完结申请", R.mipmap.new_child_active_finish_icon),
    Achievement(5, "成绩分数", R.mipmap.achivement_score_icon),
    Locale(6, "晒现场", R.mipmap.new_show_locale_icon),
    AppointmentManager(7, "预约管理", R.mipmap.new_reservemanager_icon),
    MainActiveFinish(8, "主活动完结申请", R.mipmap.new_main_active_finishicon),
    RelatedActive(9, "相关活动", R.mipmap.new_relatave_active_icon),
    Prize(10, "证书奖项", R.mipmap.new_ceticific_award_icon),
    TeacherManager(11, "导师管理", R.mipmap.teacher_manager_bg);
    private int value;
    private String label;
    /**
     * Android resource id of the icon drawable from the generated R class. Persist the code rather
     * than this id, because resource ids are generated at build time.
     */
    private int imgId;

    private ActiveDetailOperatorShowTypeEnum(int value, String label, int imgId) {
        this.value = value;
        this.label = label;
        this.imgId = imgId;
    }

    @Override
    public int getValue() {
        return value;
    }

    @Override
    public String getLabel() {
        return label;
    }

    public int getImgId() {
        return imgId;
    }

    /**
     * Codes run without gaps from 0 to 11 in declaration order, so each case matches ordinal().
     * Any code outside that range returns null.
     */
    public static ActiveDetailOperatorShowTypeEnum parse(int value) {
        ActiveDetailOperatorShowTypeEnum adoste = null;
        switch (value) {
            case 0:
                adoste = MemberManager;
                break;
            case 1:
                adoste = SignManager;
                break;
            case 2:
                adoste = AnnouncementManager;
                break;
            case 3:
                adoste = EvaluateManager;
                break;
            case 4:
                adoste = ChildActiveFinish;
                break;
            case 5:
                adoste = Achievement;
                break;
            case 6:
                adoste = Locale;
                break;
            case 7:
                adoste = AppointmentManager;
                break;
            case 8:
                adoste = MainActiveFinish;
                break;
            case 9:
                adoste = RelatedActive;
                break;
            case 10:
                adoste = Prize;
                break;
            case 11:
                adoste = TeacherManager;
                break;
        }
        return adoste;
    }

    /**
     * Returns MemberManager, AnnouncementManager, Locale and TeacherManager, in that order.
     */
    public static List<ActiveDetailOperatorShowTypeEnum> getGroupEnumValues() {
        List<ActiveDetailOperatorShowTypeEnum> list = new ArrayList<>();
        list.add(MemberManager);
        list.add(AnnouncementManager);
        list.add(Locale);
        list.add(TeacherManager);
        return list;
    }

    /**
     * Builds the same four operations, in the same order, as getGroupEnumValues, but as a separate
     * list object.
     */
    public static List<ActiveDetailOperatorShowTypeEnum> getNoGroupEnumValues() {
        List<ActiveDetailOperatorShowTypeEnum> list = new ArrayList<>();
        list.add(MemberManager);
        list.add(AnnouncementManager);
        list.add(Locale);
        list.add(TeacherManager);
        return list;
    }

    /**
     * Returns the same four operations as the group builders, in a fresh list.
     */
    public static List<ActiveDetailOperatorShowTypeEnum> getNoChildEnumValuesNoGroup() {
        List<ActiveDetailOperatorShowTypeEnum> list = new ArrayList<>();
        list.add(MemberManager);
        list.add(AnnouncementManager);
        list.add(Locale);
        list.add(TeacherManager);
        return list;
    }
    /**
     * Returns the same four operations in a fresh list. Prize is not among them.
     */
    public static List<ActiveDetailOperatorShowTypeEnum> getNoChildEnumValuesNoGroupNoPrize() {
        List<ActiveDetailOperatorShowTypeEnum> list = new ArrayList<>();
        list.add(MemberManager);
        list.add(AnnouncementManager);
        list.add(Locale);
        list.add(TeacherManager);
        return list;
    }

    /**
     * Returns the same four operations in a fresh list.
     */
    public static List<ActiveDetailOperatorShowTypeEnum> getNoChildEnumValues() {
        List<ActiveDetailOperatorShowTypeEnum> list = new ArrayList<>();
        list.add(MemberManager);
        list.add(AnnouncementManager);
        list.add(Locale);
        list.add(TeacherManager);
        return list;
    }
    /**
     * Returns the same four operations in a fresh list, with Prize absent as in every non-empty
     * builder here.
     */
    public static List<ActiveDetailOperatorShowTypeEnum> getNoChildEnumNoPrizeValues() {
        List<ActiveDetailOperatorShowTypeEnum> list = new ArrayList<>();
        list.add(MemberManager);
        list.add(AnnouncementManager);
        list.add(Locale);
        list.add(TeacherManager);
        return list;
    }

    /**
     * Returns a new empty list, so no operation is offered for this case.
     */
    public static List<ActiveDetailOperatorShowTypeEnum> getChildEnumValues() {
        return new ArrayList<>();
    }
    /**
     * Also returns a new empty list.
     */
    public static List<ActiveDetailOperatorShowTypeEnum> getChildEnumNoPrizeValues() {
        return new ArrayList<>();
    }

    /**
     * Also returns a new empty list.
     */
    public static List<ActiveDetailOperatorShowTypeEnum> getChildNotAllFinishedEnumValues() {
        return new ArrayList<>();
    }

    /**
     * Lists all twelve constants in declaration order, from MemberManager to TeacherManager. The
     * list is fixed-size, so add or remove throws UnsupportedOperationException.
     */
    public static List<ActiveDetailOperatorShowTypeEnum> getEnumValues() {
        return Arrays.asList(ActiveDetailOperatorShowTypeEnum.values());
    }
}
