/*
 * Gives every home-page module a value from 0 to 14, plus a label and an Android mipmap icon id.
 * Values 0–4 hold the same label and icon pairs as HomeItemItemMenu1Enum, and 12–14 match
 * HomeItemItemMenu3Enum. Values 5–11 reuse HomeItemItemMenu2Enum's icons, but 9 is labelled
 * differently from that enum's DoubleActivity. parse(int) turns a stored value back into a
 * constant. getDefaultEnumValues gives the first four, and getEnumValues gives all fifteen.
 */
package net.ralrivel.project.wisdom.dictionary;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import net.ralrivel.project.wisdom.R;

/**
 * 首页模块类别
 */
public enum HomeModuleTypeEnum implements IDictionary {
    /**
     * 在线学习
     */
    OnLineStudy(0, "在线学习", R.mipmap.online_study),

    /**
     * 课堂互动
     */
    CourseInteraction(1, "课堂互动", R.mipmap.course_interaction),

    /**
     * 活动
     */
    Activity(2, "活动", R.mipmap.activity),

    /**
     * 学习报告
     */
    StudyReport(3, "学习报告", R.mipmap.study_report),

    /**
     * Shares the activity icon with value 2, so icon id alone does not identify a module.
     */
    PerfectEducation(4, "完满教育", R.mipmap.activity),
    
    /**
     * 在线学习
     */
    EcustcxcyOnLineStudy(5, "在线学习", R.mipmap.ecustcxcy_online_study),

    /**
     * 团队招募
     */
    EcustcxcyTeamRecruit(6, "团队招募", R.mipmap.team_recruit),

    /**
     * 任务招募
     */
    EcustcxcyTaskRecruit(7, "任务招募", R.mipmap.task_recruit),

    /**
     * 互动课程
     */
    EcustcxcyCourseInteraction(8, "互动课程", R.mipmap.ecustcscy_course_interaction),

    /**
     * 双创活动
     */
    EcustcxcyDoubleActivity(9, "双创活动", R.mipmap.double_activity),

    /**
     * 双创中心
     */
    EcustcxcyDoubleCenter(10, "双创中心", R.mipmap.double_center),

    /**
     * 学习报告
     */
    EcustcxcyStudyReport(11, "学习报告", R.mipmap.ecustcxcy_study_report),

    /**
     * 双创指导
     */
    BusinessGuidance(12, "双创指导", R.mipmap.ecustcxcy_course_interaction),

    /**
     * 双创活动
     */
    BusinessActivity(13, "双创活动", R.mipmap.ecustcxcy_activity),

    /**
     * 双创中心
     */
    BusinessCourse(14, "双创中心", R.mipmap.ecustcxcy_center);

    //值
    private int value;
    //名意
    private String label;
    //图标
    private int imgId;

    HomeModuleTypeEnum(int value, String label, int imgId) {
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
     * Values start at 0, not 1 as in HomeMenuEnum. Anything outside 0–14, such as -1 or 15, falls
     * out of the switch and returns null, so callers must check for null.
     */
    public static HomeModuleTypeEnum parse(int type) {
        HomeModuleTypeEnum hmte = null;
        switch (type) {
            case 0:
                hmte = OnLineStudy;
                break;
            case 1:
                hmte = CourseInteraction;
                break;
            case 2:
                hmte = Activity;
                break;
            case 3:
                hmte = StudyReport;
                break;
            case 4:
                hmte = PerfectEducation;
                break;
            case 5:
                hmte = EcustcxcyOnLineStudy;
                break;
            case 6:
                hmte = EcustcxcyTeamRecruit;
                break;
            case 7:
                hmte = EcustcxcyTaskRecruit;
                break;
            case 8:
                hmte = EcustcxcyCourseInteraction;
                break;
            case 9:
                hmte = EcustcxcyDoubleActivity;
                break;
            case 10:
                hmte = EcustcxcyDoubleCenter;
                break;
            case 11:
                hmte = EcustcxcyStudyReport;
                break;
            case 12:
                hmte = BusinessGuidance;
                break;
            case 13:
                hmte = BusinessActivity;
                break;
            case 14:
                hmte = BusinessCourse;
                break;
        }
        return hmte;
    }

    /**
     * 返回默认展示四个模块
     *
     * @return
     */
    public static List<HomeModuleTypeEnum> getDefaultEnumValues() {
        // Values 0–3 in order, as a new mutable list; PerfectEducation and every Ecustcxcy and
        // Business module are left out.
        List<HomeModuleTypeEnum> enums = new ArrayList<HomeModuleTypeEnum>();
        enums.add(OnLineStudy);
        enums.add(CourseInteraction);
        enums.add(Activity);
        enums.add(StudyReport);
        return enums;
    }

    /**
     * Fifteen constants in declaration order, which matches value order 0 to 14, as a fixed-size
     * list where add and remove throw.
     */
    public static List<HomeModuleTypeEnum> getEnumValues() {
        return Arrays.asList(HomeModuleTypeEnum.values());
    }
}
