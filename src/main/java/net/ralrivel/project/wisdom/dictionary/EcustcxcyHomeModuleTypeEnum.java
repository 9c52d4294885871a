/*
 * Describes the modules of a home page, each with an int code from 0 to 6, a display label and an
 * R.mipmap image resource id. parse maps a code back to its module, while the two list methods
 * return every module in declaration order, one as a new modifiable list and one as a fixed-size
 * view.
 */
package net.ralrivel.project.wisdom.dictionary;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import net.ralrivel.project.wisdom.R;

/**
 * @Comment 创新创业首页模块
 */
public enum EcustcxcyHomeModuleTypeEnum implements IDictionary {
    OnLineStudy(0, "在线学习", R.mipmap.ecustcxcy_online_study),
    TeamRecruit(1, "团队招募", R.mipmap.team_recruit),
    TaskRecruit(2, "任务招募", R.mipmap.task_recruit),
    CourseInteraction(3, "互动课程", R.mipmap.ecustcscy_course_interaction),
    DoubleActivity(4, "双创活动", R.mipmap.double_activity),
    DoubleCenter(5, "双创中心", R.mipmap.double_center),
    StudyReport(6, "学习报告", R.mipmap.ecustcxcy_study_report);

    private int value;
    private String label;
    /**
     * Android mipmap resource id for the module's icon, read through getImgId.
     */
    private int imgId;

    private EcustcxcyHomeModuleTypeEnum(int value, String label, int imgId){
        this.value = value;
        this.label = label;
        this.imgId = imgId;
    }

    @Override
    public int getValue() {
        return this.value;
    }

    @Override
    public String getLabel() {
        return this.label;
    }

    public int getImgId() {
        return this.imgId;
    }

    /**
     * Returns null for any code outside 0 to 6, for example 7; the cases mirror the constructor
     * values, so both must change together.
     */
    public static EcustcxcyHomeModuleTypeEnum parse(int value){
        EcustcxcyHomeModuleTypeEnum studentHomeModuleTypeEnum = null;
        switch (value) {
            case 0:
                studentHomeModuleTypeEnum = OnLineStudy;
                break;
            case 1:
                studentHomeModuleTypeEnum = TeamRecruit;
                break;
            case 2:
                studentHomeModuleTypeEnum = TaskRecruit;
                break;
            case 3:
                studentHomeModuleTypeEnum = CourseInteraction;
                break;
            case 4:
                studentHomeModuleTypeEnum = DoubleActivity;
                break;
            case 5:
                studentHomeModuleTypeEnum = DoubleCenter;
                break;
            case 6:
                studentHomeModuleTypeEnum = StudyReport;
                break;
        }
        return studentHomeModuleTypeEnum;
    }

    /**
     * Builds a fresh ArrayList on each call, so a caller may add, remove or reorder entries
     * without affecting other callers; a module added to the enum only appears here if it is also
     * added below.
     */
    public static List<EcustcxcyHomeModuleTypeEnum> getEcustcxcyEnumValues() {
        List<EcustcxcyHomeModuleTypeEnum> ecustcxcyHomeModuleTypeEnumList = new ArrayList<>();
        ecustcxcyHomeModuleTypeEnumList.add(OnLineStudy);
        ecustcxcyHomeModuleTypeEnumList.add(TeamRecruit);
        ecustcxcyHomeModuleTypeEnumList.add(TaskRecruit);
        ecustcxcyHomeModuleTypeEnumList.add(CourseInteraction);
        ecustcxcyHomeModuleTypeEnumList.add(DoubleActivity);
        ecustcxcyHomeModuleTypeEnumList.add(DoubleCenter);
        ecustcxcyHomeModuleTypeEnumList.add(StudyReport);
        return ecustcxcyHomeModuleTypeEnumList;
    }

    /**
     * Arrays.asList over values() gives a fixed-size list, so add or remove on it throws
     * UnsupportedOperationException.
     */
    public static List<EcustcxcyHomeModuleTypeEnum>getEnumValues() {
        return Arrays.asList(EcustcxcyHomeModuleTypeEnum.values());
    }
}
